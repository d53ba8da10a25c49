/*
 * Fetches the web game's basic settings for the current game code from the GIS host's
 * /getwebgamebasic path. It maps the phone and QQ group into SDKParamsData and, having no
 * parameters, is started with doRequest directly.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.SDKParamsData;
import com.pelterel.account.net.beans.req.GetWebGameBasicReq;
import com.pelterel.account.net.beans.req.GetWebGameBasicResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

public class JLSDKParamsNetSrc extends AbstractNetSource<SDKParamsData,GetWebGameBasicReq,GetWebGameBasicResp>{

	@Override
	public String getUrl() {
		return JoloHostUtils.getGisHost() + "/getwebgamebasic";
	}


	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetWebGameBasicResp.class;
	}

	@Override
	protected GetWebGameBasicReq getRequest() {
		GetWebGameBasicReq req = new GetWebGameBasicReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected SDKParamsData parseResp(GetWebGameBasicResp resp) {
		// Either value may be null; the data is still returned and reported as success.
		SDKParamsData data = new SDKParamsData();
		if(null != resp){
			data.setGamePhone(resp.getPhone());
			data.setGameQQ(resp.getQqGroup());
		}
		return data;
	}

}
