/*
 * Checks that AutofitGridLayoutManager sets its span count from the RecyclerView width left after
 * horizontal padding, divided by the column width.
 */
package com.gmail.linocrvnts.luckypick;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.linocrvnts.luckypick.util.AutofitGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutofitGridLayoutManagerTest {

	private int spanCountAt(int columnWidth, int padding) {
		RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
		AutofitGridLayoutManager manager = new AutofitGridLayoutManager(view.getContext(), columnWidth);
		view.setLayoutManager(manager);
		// The single-item adapter gives the layout pass something to lay out before the span count
		// is read.
		view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
				return new RecyclerView.ViewHolder(new View(parent.getContext())) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 1;
			}
		});
		view.setPadding(padding, 0, padding, 0);
		// A fixed 1000 by 500 pixel measure and layout give a known width to divide.
		view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1000, 500);
		return manager.getSpanCount();
	}

	@Test
	public void spanCountIsSpaceAfterPaddingOverColumnWidth() {
		// A width of 1000 minus 50 padding on each side leaves 900, and 900 / 100 gives 9 columns.
		assertEquals(9, spanCountAt(100, 50));
		// A width of 0 falls back to 64 dp, which is 64 px at the default density.
		assertEquals(15, spanCountAt(0, 0));
	}

}
