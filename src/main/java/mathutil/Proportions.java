/*
 * Scales a value by reference over current, rounding to nearest int.
 */
package mathutil;

public final class Proportions {
	public static int scaleValue(double normalizedValue, int referenceValue, int currentValue) {
		return (int) ((normalizedValue * referenceValue / currentValue) + 0.5);
	}
}
