package com.pelterel.fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;

import org.junit.Test;

import java.util.Arrays;

/** The stand-in codec carries every field type the SDK's beans use, both ways. */
public class CodecTest {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T bean) throws Exception {
        BeanTLVEncoder encoder = new BeanTLVEncoder();
        byte[] bytes = ByteUtils.union(encoder.encode(bean, encoder.getEncodeContextFactory().createEncodeContext(bean.getClass(), null)));
        BeanTLVDecoder decoder = new BeanTLVDecoder();
        return (T) decoder.decode(bytes.length, bytes, decoder.getDecodeContextFactory().createDecodeContext(bean.getClass(), null));
    }

    @Test
    public void nestedBeanWithNumbersAndTextRoundTrips() throws Exception {
        User user = new User();
        user.setUsername("玩家01");
        user.setRealnameType((short) 3);
        LoginResp resp = new LoginResp();
        resp.setResponseCode(200);
        resp.setUser(user);
        resp.setSessionid("s-1");

        LoginResp back = roundTrip(resp);

        assertEquals(Integer.valueOf(200), back.getResponseCode());
        assertEquals("s-1", back.getSessionid());
        assertEquals("玩家01", back.getUser().getUsername());
        assertEquals(Short.valueOf((short) 3), back.getUser().getRealnameType());
        assertNull("a field never set stays null", back.getUser().getBindphone());
    }

    @Test
    public void listOfBeansRoundTripsInOrder() throws Exception {
        GetSdkAdResp resp = new GetSdkAdResp();
        SdkAdvInfo first = new SdkAdvInfo();
        WebGameAd ad = new WebGameAd();
        ad.setAdTitle("first");
        ad.setAdLinkType(2);
        first.setWebGameAd(ad);
        resp.setSdkAdList(Arrays.asList(first, new SdkAdvInfo()));

        GetSdkAdResp back = roundTrip(resp);

        assertEquals(2, back.getSdkAdList().size());
        assertEquals("first", back.getSdkAdList().get(0).getWebGameAd().getAdTitle());
        assertEquals(2, back.getSdkAdList().get(0).getWebGameAd().getAdLinkType());
        assertNull(back.getSdkAdList().get(1).getWebGameAd());
    }
}
