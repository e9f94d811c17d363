// Stand-in for AChartEngine (org.achartengine), which no registry here serves: only what this
// app calls, written from its callers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Color;
import android.graphics.Paint.Align;

/**
 * How a whole chart is drawn: one XYSeriesRenderer per series, the axis ranges, margins, text
 * labels and their colours. The setters of things GraphicalView does not draw or handle (titles,
 * legend, numeric labels, angles, zoom, y pan, clicks, the margins' colour) only keep their value.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private int[] margins = { 20, 30, 10, 20 };
	/**
	 * Unset axis bounds default to 0 and 1 in this stub, unlike AChartEngine, where an unset
	 * minimum or maximum stays unset and the chart fits that bound to the series data.
	 */
	private double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1;
	private float labelsTextSize = 10, axisTitleTextSize = 12, chartTitleTextSize = 15,
			legendTextSize = 12, xLabelsAngle, yLabelsAngle;
	private int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, marginsColor,
			xLabels = 5, yLabels = 5, selectableBuffer;
	private Align xLabelsAlign = Align.CENTER, yLabelsAlign = Align.CENTER;
	private boolean zoomButtonsVisible, showLegend = true, clickEnabled, panXEnabled = true,
			panYEnabled = true, zoomXEnabled = true, zoomYEnabled = true;
	private double[] panLimits;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public List<XYSeriesRenderer> getSeriesRenderers() {
		return seriesRenderers;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return yTextLabels;
	}

	/** Top, left, bottom and right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setXLabelsAlign(Align align) {
		xLabelsAlign = align;
	}

	public Align getXLabelsAlign() {
		return xLabelsAlign;
	}

	public void setYLabelsAlign(Align align) {
		yLabelsAlign = align;
	}

	public Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXLabelsAngle(float angle) {
		xLabelsAngle = angle;
	}

	public void setYLabelsAngle(float angle) {
		yLabelsAngle = angle;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panXEnabled = x;
		panYEnabled = y;
	}

	public boolean isPanXEnabled() {
		return panXEnabled;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomXEnabled = x;
		zoomYEnabled = y;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public double[] getPanLimits() {
		return panLimits;
	}
}
