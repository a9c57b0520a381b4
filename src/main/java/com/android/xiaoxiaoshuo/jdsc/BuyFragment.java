/*
 * Loads a paged list of articles from a web API and shows it in a pull-to-refresh XListView, ten
 * items per page. http() requests page `page`. A successful response is posted as raw JSON to
 * mHandler. The handler parses it with GsonUtil and either replaces the list (page 1) or appends
 * to it. Refresh resets `page` to 1, load-more increments it, and any failure steps it back.
 * Tapping an item or its image opens WEB with the item's url under the extra "web".
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.util.GsonUtil;
import cn.com.util.LoadDataUtils;

import com.android.chaojixiaoshuo.bean.WeixinBean;
import com.android.xiaoxiaoshuo.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import widget.xlistview.XListView;

public class BuyFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Built only when a page-1 response arrives; later pages reuse it through
	 * notifyDataSetChanged.
	 */
	MyAdapter adapter;
	/**
	 * Page number sent as pno; kept at 1 or above by every failure path.
	 */
	private int page = 1;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared by the adapter, the handler and the click listeners; the adapter reads it directly
	 * rather than holding a copy.
	 */
	private List<WeixinBean.Reasult.Lists> list = new ArrayList<WeixinBean.Reasult.Lists>();
	/**
	 * Set by onRefresh; cleared by onLoadMore and by a successful response.
	 */
	Boolean isRefreshed = false;
	private XListView listView;

	public class MyAdapter extends BaseAdapter implements View.OnClickListener,

	CompoundButton.OnCheckedChangeListener {

		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Counts the fragment's list, so appended items appear once notifyDataSetChanged is
			// called.
			return BuyFragment.this.list.size();
		}

		public Object getItem(int position) {
			// Rows read their data from list by position, so no item object is returned here.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is given, caching its child views in a
		 * ViewHolder stored as the view's tag; every call then rebinds all three views.
		 */
		@SuppressLint("ResourceAsColor")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				this.holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.weixinwenzhang_item,
						null);

				this.holder.send = ((TextView) convertView
						.findViewById(R.id.send));
				this.holder.image = ((ImageView) convertView
						.findViewById(R.id.image));
				this.holder.text = ((TextView) convertView
						.findViewById(R.id.edit));

				convertView.setTag(this.holder);
				this.view = convertView;
			} else {
				this.holder = ((ViewHolder) convertView.getTag());

			}

			// Reassigned on each bind, so a recycled row never keeps an older listener; the click
			// only shows a toast.
			this.holder.send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ToastUtil.showSystemToast(BuyFragment.this.getActivity(),
							"发表成功！");
				}
			});

			BuyFragment.this.bitmapUtils.display(this.holder.image,
					BuyFragment.this.list.get(position).getFirstImg());

			// Image click and title are set only when the item has a title. Otherwise both are
			// cleared, so a recycled row keeps nothing of its previous item.
			if ((BuyFragment.this.list != null)
					&& (BuyFragment.this.list.get(position).getTitle() != null)) {

				// Captures this call's position, so the click opens the url of the item currently
				// bound to the row.
				this.holder.image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								BuyFragment.this.getActivity(),
								WEB.class);
						intent.putExtra("web",
								BuyFragment.this.list.get(position)
										.getUrl());

						BuyFragment.this.startActivity(intent);
					}
				});
				this.holder.text
						.setText(BuyFragment.this.list.get(position)
								.getTitle());

			} else {
				this.holder.image.setOnClickListener(null);
				this.holder.text.setText(null);
			}

			return convertView;
		}

		public void onClick(View v) {

		}

		public class ViewHolder {
			public ImageView image;
			public TextView send;
			public TextView text;

			public ViewHolder() {
			}
		}

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		}

		private CheckBox product_select1;
		private ArrayList<String> ratelist;
		private CheckBox select;
		View view;
		String srate;
		String stcbl;
		String ratesave;
		/**
		 * Overwritten on every getView call; it refers to the row being bound only during that
		 * call.
		 */
		MyAdapter.ViewHolder holder;
	}

	WeixinBean weixinBean;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Created before the request starts, since the adapter uses it to load each row's first
		// image.
		this.bitmapUtils = new BitmapUtils(getActivity());
		// The request starts before the layout is inflated; its callbacks use listView, which
		// initialize assigns just after.
		http();
		View view = inflater
				.inflate(R.layout.main_center, container, false);

		initialize(view);
		return view;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			// Sent by onSuccess with the raw response string after error_code was 0.
			case 10:

				ToastUtil.dissMissDialog();
				String str = (String) msg.obj;
				BuyFragment.this.weixinBean = GsonUtil
						.jsonToBean(str, WeixinBean.class);

				// Page 1 discards the old rows. For example, a refresh after three pages drops 30
				// items and shows the new 10 with a fresh adapter.
				if (BuyFragment.this.page == 1) {
					BuyFragment.this.list.clear();
					BuyFragment.this.list
							.addAll(BuyFragment.this.weixinBean.getReasult().getList());
					BuyFragment.this.adapter = new BuyFragment.MyAdapter(
							BuyFragment.this.listView.getContext());
					Log.i("", "执行刷新" + BuyFragment.this.list.size());
					BuyFragment.this.listView
							.setAdapter(BuyFragment.this.adapter);

				} else {
					// Later pages are appended in response order, e.g. page 2 brings the list from
					// 10 to 20 items.
					for (int i = 0; i < BuyFragment.this.weixinBean.getReasult()
							.getList().size(); i++) {
						BuyFragment.this.list
								.add(BuyFragment.this.weixinBean
										.getReasult().getList().get(i));
					}

					Log.i("", "执行加载更多" + BuyFragment.this.list.size());
					BuyFragment.this.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Clearing the adapter and page means the next load runs the page-1 branch, which rebuilds the
	 * adapter for the new list view.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.adapter = null;
		this.page = 1;

	}

	@Override
	public void onRefresh() {
		this.page = 1;
		this.isRefreshed = true;

		http();
	}

	@Override
	public void onLoadMore() {
		this.isRefreshed = false;
		// Requests the next page, e.g. after pno=2 this asks for pno=3; a failed request steps back.
		this.page += 1;
		http();
	}

	/**
	 * Ends both the refresh and the load-more indicators and stamps the current time; every
	 * response path calls it.
	 */
	private void onLoad() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String data = sdf.format(new Date());
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(data);
	}

	private void initialize(View view) {

		this.listView = ((XListView) view.findViewById(R.id.mylistview));
		// Enables the footer that triggers onLoadMore.
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setItemsCanFocus(true);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View itemView, int position, long id) {
				Intent intent = new Intent(BuyFragment.this.getActivity(), WEB.class);
				// The list's header row comes before the first item.
				intent.putExtra("web",
						BuyFragment.this.list.get(position
								- BuyFragment.this.listView.getHeaderViewsCount())
								.getUrl());
				BuyFragment.this.startActivity(intent);
			}
		});
	}

	/**
	 * Builds a GET URL with pno=page and ps=10. Only page 1 shows the blocking loading dialog;
	 * later pages rely on the list's footer.
	 */
	private void http() {
		String path = "http://v.juhe.cn/weixin/query?key=YOUR_JUHE_API_KEY&pno="
				+ this.page + "&ps=10";

		RequestParams params = new RequestParams();
		if (this.page == 1) {
			ToastUtil.showLodingDialog(getActivity(), "Loading...");
		}
		LoadDataUtils.loadData(HttpRequest.HttpMethod.GET, path,
				params, new RequestCallBack<String>() {
					public void onFailure(HttpException error,
							String errorMsg) {
						// A failed load-more from 2 to 3 steps back to 2, so the next attempt asks
						// for page 3 again; at page 1 it stays 1.
						BuyFragment.this.page = Math.max(1, BuyFragment.this.page - 1);
						BuyFragment.this.onLoad();
						ToastUtil.dissMissDialog();
						ToastUtil.showSystemToast(BuyFragment.this.listView.getContext(), "网络塞车");

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("error_code");
							String msg = jsonObject
									.getString("reason");

							// error_code 0 means success; otherwise the server's reason text is
							// shown as a toast.
							if (code == 0) {
								if (BuyFragment.this.isRefreshed) {
									BuyFragment.this.isRefreshed = false;
								}
								Message message = Message.obtain();
								message.obj = responseInfo.result;
								message.what = 10;
								BuyFragment.this.onLoad();
								BuyFragment.this.mHandler
										.sendMessage(message);
							} else {
								BuyFragment.this.page = Math.max(1, BuyFragment.this.page - 1);
								BuyFragment.this.onLoad();
								ToastUtil.dissMissDialog();
								ToastUtil.showSystemToast(BuyFragment.this.listView.getContext(), msg);
							}

						} catch (JSONException e) {
							// A body that is not the expected JSON is handled like an API error:
							// page steps back and the indicators stop.
							BuyFragment.this.page = Math.max(1, BuyFragment.this.page - 1);
							BuyFragment.this.onLoad();
							ToastUtil.dissMissDialog();
							ToastUtil.showSystemToast(BuyFragment.this.listView.getContext(), "服务器繁忙");
							e.printStackTrace();
						}
					}
				});
	}
}
