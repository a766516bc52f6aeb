/*
 * Builds an achartengine time chart of baseline scores by date, drawn as green X points. getView
 * stores the context and score mode in fields and picks a y range, then hands off to BuildChart.
 * BuildChart sets the axis ranges and titles and draws from buildDateDataset, which reads the same
 * mode field, so a chart has to be built through getView. Scores are read either as "mm:ss" times
 * or as whole numbers.
 */
package com.beldato.fitness.wodbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.beldato.fitness.wodbox.objects.Baseline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Chart {
	
	private static final String DATE_FORMAT = "yyyy-MM-dd";        
	
	private Context mContext;
	/**
	 * Score mode shared by getView and buildDateDataset, which both parse scores according to it.
	 */
	private Boolean mTimeValue = false; 
	
	public GraphicalView getView(Context context, ArrayList<Baseline> chartData, String name, Boolean timeValue) {
		mContext = context;
		mTimeValue = timeValue;
		GraphicalView mView;
		
		// The range starts at 1..30 minutes and widens to 5 past any score outside it. For
		// example, "35:10" becomes 35.1, so ymax becomes 40.1, which is truncated to 40 when
		// passed on.
		if (mTimeValue) {
			// Time scores are "mm:ss", read as decimal minutes
			double ymax = 30;
			double ymin = 1;
			for (Baseline baseline : chartData) {
		    	String replace = baseline.score.replace(":", ".");
		    	Double score = Double.parseDouble(replace);
		    	if (score < ymin)
		    		ymin = score - 5;
		    	if (score > ymax)
		    		ymax = score + 5;
			}
			mView = BuildChart(chartData, name, "Minutes", (int) ymin, (int) ymax);
		}
		else
		{
			// The default range is 10..300 and widens by 10 beyond any outlier. A score of 350
			// sets ymax to 360, and a score of 5 sets ymin to -5. Scores here must be integer
			// strings, or parseInt throws.
			int ymax = 300;
			int ymin = 10;
			for (Baseline baseline : chartData) {
		    	int score = Integer.parseInt(baseline.score);
		    	if (score < ymin)
		    		ymin = score - 10;
		    	if (score > ymax)
		    		ymax = score + 10;
			}
			mView = BuildChart(chartData, name, "Weight/Reps", ymin, ymax);
		}
		
		return mView;
	}
		
    private GraphicalView BuildChart(ArrayList<Baseline> chartData, String name, String ylabel, int ymin, int ymax) {
		// Creating a XYMultipleSeriesRenderer to customize the series
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.X};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		
		// Creating a Time Chart
		GraphicalView mView;
		Date minDt;
		Date maxDt;
		
		// The x range runs from the first entry's date to the last, so the list must be non-empty
		// and ordered oldest first for every point to fall inside it.
		String maxdt = chartData.get(chartData.size() - 1).date;
		String mindt = chartData.get(0).date;
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		try
		{
			minDt = sdf.parse(mindt);
			maxDt = sdf.parse(maxdt);
			setChartSettings(renderer, name, "Date", ylabel, minDt.getTime(), maxDt.getTime(), ymin, ymax, Color.GRAY, Color.LTGRAY);
			
			// Renderer 0 is the only series renderer, created for the single colour; it prints
			// each value beside its point.
			SimpleSeriesRenderer sr = renderer.getSeriesRendererAt(0);
			sr.setDisplayChartValues(true);
			
			mView = ChartFactory.getTimeChartView(mContext, buildDateDataset(name, chartData), renderer, DATE_FORMAT);
		}
		catch (ParseException e) 
		{
			Log.i("ChartDateParse", e.getMessage());
			// A start or end date that fails to parse makes the whole method, and so getView,
			// return null.
			mView = null;
		} 
		
		
        return mView;
	}
	
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
		      String title, String xTitle, String yTitle, double xMin, double xMax, double yMin,
		      double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	} 
	
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        setRendererProperties(renderer, colors, styles);
        return renderer;
    }
	
	protected XYMultipleSeriesDataset buildDateDataset(String title, ArrayList<Baseline> chartData) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		TimeSeries series = new TimeSeries(title);
				
		for (Baseline baseline : chartData) {
			Date dt;
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			Double dblScore;
			try {
				// An entry whose date does not parse is logged and left out of the series while
				// the rest are still plotted. A score that fails to parse as a number is not
				// caught here.
				dt = sdf.parse(baseline.date);

				if (mTimeValue) {
			    	String replace = baseline.score.replace(":", ".");
			    	dblScore = Double.parseDouble(replace);
			    	series.add(dt.getTime(), dblScore);
				}
				else {
					dblScore = Double.parseDouble(baseline.score);
					series.add(dt.getTime(), dblScore);
				}
			} catch (ParseException e) {
				Log.i("ChartDateParse", e.getMessage());
			}
			
		}
					    		    		
		dataset.addSeries(series);
		return dataset;
	}
	
	protected void setRendererProperties(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {				
		
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(24);
		renderer.setShowGrid(true);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(18);		
		renderer.setPointSize(6);
		renderer.setMargins(new int[] { 20, 30, 15, 20 });
		// Colours and styles are paired by index, so styles needs at least as many entries as
		// colors.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setChartValuesTextSize(20);
			r.setPointStyle(styles[i]);	
			renderer.addSeriesRenderer(r);
		}
	} 
}
