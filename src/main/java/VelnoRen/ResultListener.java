package VelnoRen;

/** Is told of results; it asks for no callback of its own. */
interface ResultListener {
}
