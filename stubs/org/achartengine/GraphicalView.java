// Stand-in for AChartEngine (org.achartengine), which no registry here serves: only what this
// app calls, written from its callers.
package org.achartengine;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line chart: inside the renderer's margins, the x and y axes, each series' points joined by
 * lines in its renderer's colour (series i drawn by renderer i), scaled so the renderer's axis
 * minimum and maximum span the plot, and the x and y text labels at their values. When the
 * renderer enables x panning, a horizontal drag moves the shown x range within the pan limits.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Each move of a drag shifts the renderer's x axis minimum and maximum by the distance moved,
	 * at the plot's scale, keeping the range inside pan limits { minX, maxX, minY, maxY }.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && renderer.isPanXEnabled()) {
			int[] m = renderer.getMargins();
			double[] limits = renderer.getPanLimits();
			double xMin = renderer.getXAxisMin(), xSpan = renderer.getXAxisMax() - xMin;
			xMin += (touchX - event.getX()) * xSpan / (getWidth() - m[1] - m[3]);
			xMin = Math.max(limits[0], Math.min(limits[1] - xSpan, xMin));
			renderer.setXAxisMin(xMin);
			renderer.setXAxisMax(xMin + xSpan);
			invalidate();
		}
		touchX = event.getX();
		return super.onTouchEvent(event) || renderer.isPanXEnabled();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.getMargins();
		float text = renderer.getLabelsTextSize();
		float left = m[1], top = m[0] + text / 2, right = getWidth() - m[3];
		float bottom = getHeight() - m[2] - text * 1.5f;
		if (right <= left || bottom <= top) {
			return;
		}
		double xMin = renderer.getXAxisMin(), yMin = renderer.getYAxisMin();
		double xSpan = renderer.getXAxisMax() - xMin, ySpan = renderer.getYAxisMax() - yMin;
		float xScale = (float) ((right - left) / (xSpan == 0 ? 1 : xSpan));
		float yScale = (float) ((bottom - top) / (ySpan == 0 ? 1 : ySpan));

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(text);
		paint.setTextAlign(renderer.getXLabelsAlign());
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			float x = left + (float) (label.getKey() - xMin) * xScale;
			if (x >= left - 1 && x <= right + 1) {
				canvas.drawText(label.getValue(), x, bottom + text * 1.2f, paint);
			}
		}
		paint.setTextAlign(renderer.getYLabelsAlign());
		for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
			float y = bottom - (float) (label.getKey() - yMin) * yScale;
			if (y >= top - 1 && y <= bottom + 1) {
				canvas.drawText(label.getValue(), left - text / 2, y + text / 3, paint);
			}
		}

		canvas.save();
		canvas.clipRect(left, top - text / 2, right, bottom);
		for (int s = 0; s < dataset.getSeries().size()
				&& s < renderer.getSeriesRenderers().size(); s++) {
			XYSeries series = dataset.getSeries().get(s);
			XYSeriesRenderer r = renderer.getSeriesRenderers().get(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			float px = 0, py = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = left + (float) (series.getX(i) - xMin) * xScale;
				float y = bottom - (float) (series.getY(i) - yMin) * yScale;
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				if (r.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(x, y, Math.max(3, r.getLineWidth()), paint);
				}
				px = x;
				py = y;
			}
		}
		canvas.restore();
	}
}
