/*
 * Callbacks for curve tables, curve control points, the end of a curve setting, and RGB gain
 * changes.
 */
package alvodor;

public interface CImageObserver {

    void curvesChanged(char[] curvesTable);

    void reducedCurvesChanged(char[] curvesTable);

    void curvesSettingFinished(boolean byUser);

    void curvesPointsChanged(int[][] pointsTable);

    int[][] getLastCurvesPoint();

    void RGBGainChanged(int r, int g, int b);
}
