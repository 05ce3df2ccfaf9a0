/*
 * Sets the large, medium and small sizes to 256, 168 and 128.
 */
package VelnoRen;

public class DefaultDimensions extends BaseDimensions {

	public DefaultDimensions() {
		super();
		this.largeSize = 256;
		this.mediumSize = 168;
		this.smallSize = 128;
	}

}
