/*
 * Element exposing its width, height, clip flag and maximum width and height.
 */
package unnamed;

public interface SizedElement {
	
	int getWidth();

	int getHeight();

	boolean isClipped();

	int getMaxWidth();

	int getMaxHeight();
}
