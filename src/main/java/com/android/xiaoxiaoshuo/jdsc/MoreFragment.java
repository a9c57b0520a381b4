/*
 * Builds a menu screen of eight table rows. onCreateView inflates main_more and passes the view to
 * initialize, which looks up each row and attaches a click listener. Seven rows open the WEB
 * activity and pass a page address as the "web" string extra, which WEB reads and loads. The
 * new-version row only shows a short toast through ToastUtil.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.android.xiaoxiaoshuo.R;

public class MoreFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("MoreFragment");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. Attaching it here as well would add it twice.
		View view = inflater.inflate(R.layout.main_more, container, false);
		// The listeners are attached before the view is returned, so every row responds as soon as
		// the screen appears.
		initialize(view);
		return view;
	}
	
	/**
	 * Each lookup expects the id to exist in main_more. findViewById returns null for a missing
	 * id, and the matching setOnClickListener call would then throw a NullPointerException.
	 */
	private void initialize(View view) {
		TableRow myjd = (TableRow) view.findViewById(R.id.myjd);//我的信息
		TableRow about = (TableRow) view.findViewById(R.id.about);//关于
		TableRow Yj = (TableRow) view.findViewById(R.id.advice);//意见反馈
		TableRow zhgl = (TableRow) view.findViewById(R.id.zhgl);//账户管理
		TableRow search = (TableRow) view.findViewById(R.id.search);//全部分类
		TableRow history = (TableRow) view.findViewById(R.id.history);//历史记录
		TableRow vision = (TableRow) view.findViewById(R.id.new_vision);//新版本
		TableRow set = (TableRow) view.findViewById(R.id.set);//系统设置
		
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every web row follows this pattern: an explicit Intent to WEB carrying the
				// target address under the "web" key. WEB.onCreate reads that key and loads the
				// address.
				Intent ab = new Intent(getActivity(), WEB.class);
				ab.putExtra("web", "http://home.m.jd.com/user/services.action?functionId=fuwuguanjia&sid=SESSION_ID");
				startActivity(ab);
			}
		});
		
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ab = new Intent(getActivity(), WEB.class);
				ab.putExtra("web", "http://baike.baidu.com/subview/1412737/1412737.htm");
				startActivity(ab);
			}
		});
		
		Yj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent yj = new Intent(getActivity(), WEB.class);
				yj.putExtra("web", "http://m.jd.com/showvote.html?sid=SESSION_ID");
				startActivity(yj);
			}
		});
		
		zhgl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent j = new Intent(getActivity(), WEB.class);
				// The return address is percent-encoded as one query parameter, so its own ?, =
				// and & stay inside the value instead of splitting the outer query. After sign-in
				// the page can redirect to that address.
				j.putExtra("web", "https://plogin.m.jd.com/user/login.action?appid=100&returnurl=http%3A%2F%2Fhome.m.jd.com%2FmyJd%2Fhome.action%3Fsid%3DSESSION_ID");
				startActivity(j);
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent s = new Intent(getActivity(), WEB.class);
				s.putExtra("web", "http://m.jd.com/category/all.html?sid=SESSION_ID");
				startActivity(s);
			}
		});
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent hi = new Intent(getActivity(), WEB.class);
				hi.putExtra("web", "http://home.m.jd.com/myJd/history/wareHistory.action?functionId=liulanjilu&sid=SESSION_ID");
				startActivity(hi);
			}
		});
		vision.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays on this screen and shows fixed text. showSystemToast first cancels any
				// toast that ToastUtil is still showing.
				ToastUtil.showSystemToast(getActivity(),"当前版本为最新版本");
			}
		});
		myjd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent jd = new Intent(getActivity(), WEB.class);
				jd.putExtra("web", "http://m.jd.com/?usid=USER_SESSION_ID&utm_source=hao.uc.cn&utm_medium=tuiguang&utm_campaign=t_45812_ucnew");
				startActivity(jd);
			}
		});
	}

	private void inteView() {
	}

}
