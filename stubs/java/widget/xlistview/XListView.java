/*
 * Stand-in for the XListView widget, which no registry here serves: a ListView whose header
 * refreshes when the list is pulled down at its top, and whose footer loads more when tapped.
 */
package widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 100;
	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private String refreshTime = "";
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setPadding(0, 20, 0, 20);
		// Only a tap loads more here, whereas XListView itself also loads when the list is pulled
		// up past its end.
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		stopRefresh();
		stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer, null, false);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新 " + refreshTime);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		if (!refreshing) {
			header.setText("下拉刷新 " + refreshTime);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getRawY() - downY > PULL_DISTANCE && !refreshing
					&& listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
