package VelnoRen;

/** What is known about an Item. */
interface ItemInfo {
}
