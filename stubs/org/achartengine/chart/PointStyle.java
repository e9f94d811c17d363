// Stand-in for AChartEngine (org.achartengine), which no registry here serves: only what this
// app calls, written from its callers.
package org.achartengine.chart;

/** How a series marks its points. */
public enum PointStyle {
	CIRCLE
}
