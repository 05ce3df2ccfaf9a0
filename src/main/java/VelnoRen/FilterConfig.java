package VelnoRen;

/** The settings a StreamFilter is made with. */
class FilterConfig {
}
