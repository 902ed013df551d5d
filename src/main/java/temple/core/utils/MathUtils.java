/*
 * Converts angles between degrees and radians using the ratio of pi to 180.
 */
package temple.core.utils;

public class MathUtils
{
    public static double degreeToRadians(final double angle)
    {
        return (angle / 180.0) * Math.PI;
    }

    public static double radiansToDegree(final double angle)
    {
        return angle * 180.0 / Math.PI;
    }
}
