/*
 * Backs the list of saved login accounts. refreshAdapter copies JoloAccoutUtil.getAccounts into
 * allAccounts and into the shown list accounts; filterAccout narrows accounts by a typed prefix,
 * and setAllAcounts restores the cached full list without reloading. Tapping a row's close icon
 * deletes that account through JoloAccoutUtil, reloads both lists and hands the deleted account to
 * the AccountUpdateListener.
 */
package com.pelterel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;

import java.util.ArrayList;

public class AccoutsListAdapter extends BaseAdapter {
	
	private Context ctx;
	
	private ArrayList<JoloAccount> accounts;
	
	private ArrayList<JoloAccount> allAccounts;
	
	private AccountUpdateListener listener;
	
	public AccoutsListAdapter(Context ctx,AccountUpdateListener listener) {
		accounts = new  ArrayList<JoloAccount>();
		// The load uses neither ctx nor listener, so it may run before they are assigned.
		refreshAdapter(false);
		this.ctx = ctx;
		this.listener = listener;
	}
	
	
	/**
	 * Returns the match count, or 0 without touching the shown list when nothing is cached. An
	 * account matches when its user name, or else its user code, starts with accountString without
	 * equaling it: "abc" keeps "abcd" but drops "abc".
	 */
	public int filterAccout(String accountString){
    	if(null == allAccounts || 0 == allAccounts.size()) return 0;// 拿到加载缓存集合
    	accounts.clear();
    	if(accounts != null){
    		// This notify covers the no-match case, since the later one runs only when something
    		// matched.
    		this.notifyDataSetChanged();// 只要对AdapterView中绑定的数据更改了，就必须在更改之后立即调用这个方法
    	}
		for(JoloAccount accout : allAccounts ){
		   UserBean user = accout.getUser();
			if(!user.userName.equals(accountString) && user.userName.startsWith(accountString)){// startsWithd是jdk写好的方法
			   accounts.add(accout);
			} else if(!user.userCode.equals(accountString) && user.userCode.startsWith(accountString)){
				accounts.add(accout);
			}
		}
		int size = accounts.size();
		if(size > 0){
			this.notifyDataSetChanged();// 刷新
		}
		return size;
	}
	
	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public JoloAccount getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The tag is the login string that getView set, so a recycled row deletes the account it now
	 * shows; a null result leaves the list and the listener untouched.
	 */
	private View.OnClickListener onCloseImgListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String userName = (String) v.getTag();
			JoloAccount account = JoloAccoutUtil.deleteUserInfo(userName);
			if(null == account){
				return;
			}
			refreshAdapter(true);
			if(null != listener){
				listener.onAccountListener(account);
			}
		}
	};

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			convertView = LayoutInflater.from(ctx).inflate(
					ResourceUtil.getLayoutResIDByName(ctx, "jolo_account_item"), null);
			holder = new ViewHolder();
			holder.accoutTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(ctx, "accout_item_tv"));
			holder.closeIV = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(ctx, "jolo_close_iv"));
			holder.closeIV.setOnClickListener(onCloseImgListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		JoloAccount account = accounts.get(position);
		if(null == account){
			return convertView;
		}
		holder.accoutTV.setText(account.getLoginStr());
		holder.closeIV.setTag(account.getLoginStr());
		return convertView;
	}

	/**
	 * If getAccounts returns null, the shown list keeps its old contents.
	 */
	protected void refreshAdapter(boolean isNotify) {
		allAccounts = JoloAccoutUtil.getAccounts();
		if (null != allAccounts) {
			accounts.clear();
			accounts.addAll(allAccounts);
		}
		if(isNotify) {
			notifyDataSetChanged();
		}
	}

	protected class ViewHolder{
		TextView accoutTV;
		ImageView closeIV;
	}
	
	public interface AccountUpdateListener{
		void onAccountListener(JoloAccount account);
	}

	public void setAllAcounts() {
		
		accounts.clear();
		if (null != allAccounts) {
			accounts.addAll(allAccounts);
		}
		this.notifyDataSetChanged();

	}
	
}
