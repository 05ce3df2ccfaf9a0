package VelnoRen;

/** What a GenericHandler works for. */
interface HandlerHost {
}
