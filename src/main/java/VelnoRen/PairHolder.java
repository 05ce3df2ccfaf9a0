/*
 * Mutable holder for one Item and one ItemInfo, both initially null.
 */
package VelnoRen;

class PairHolder {
	
	public Item first;
    public ItemInfo second;
	
    public PairHolder() {
    	first = null;
    	second = null;
    }	
}
