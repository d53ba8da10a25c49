/*
 * Stand-in for the SDK's servers: the account host (PPS), the game-info host (GIS) and the billing
 * host (PAS), which are not rebuilt. One plain HTTP server on 127.0.0.1 that decodes the SDK's TLV
 * requests with the same bean classes and answers from the state its caller gives it. Billing
 * answers unpaid unless the caller's own setPaid(true) says otherwise. See README.md, "Stand-ins".
 */
package com.pelterel.standin;

import android.content.Context;

import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.req.BindPhoneReq;
import com.pelterel.account.net.beans.req.BindPhoneResp;
import com.pelterel.account.net.beans.req.GameInfoReq;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.net.beans.req.GetAuthCodeReq;
import com.pelterel.account.net.beans.req.GetAuthCodeResp;
import com.pelterel.account.net.beans.req.GetSdkAdReq;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.GetWebGameBasicReq;
import com.pelterel.account.net.beans.req.GetWebGameBasicResp;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.account.net.beans.req.PayReq;
import com.pelterel.account.net.beans.req.PayResp;
import com.pelterel.account.net.beans.req.RealNameAuthReq;
import com.pelterel.account.net.beans.req.RealNameAuthResp;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;
import com.pelterel.fd.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.pelterel.fd.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.pelterel.fd.util.ByteUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    public static final int OK = 200;
    public static final int REFUSED = 300;

    /** A player's account as the account host keeps it. */
    public static class Account {
        public final String username;
        public final String password;
        public final String usercode;
        public String phone;
        /** yyyy-MM-dd, or null */
        public String birthday;
        /** 0 submitted, 1 passed, 2 refused at review, 3 not verified */
        public short realnameType = 1;
        public short authenRequired = 0;
        public short timeLimit = 0;
        public int usableTickets = 0;
        String session;

        public Account(String username, String password) {
            this.username = username;
            this.password = password;
            this.usercode = String.valueOf(10000 + USERCODES.incrementAndGet());
        }
    }

    private static final AtomicInteger USERCODES = new AtomicInteger();

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** What each path was asked, in order. */
    public final Map<String, List<Object>> requests = new ConcurrentHashMap<>();
    /** The SMS code last "sent" to each phone. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    public ContactConfig contactConfig;
    public SdkConfig sdkConfig;
    public Integer gbaoPayConfig;
    public SdkAdvInfo advert;
    public String gamePhone;
    public String gameQQ;
    /** Latest game version; 0 means none above any game. */
    public int latestVersion;
    public String updateTooltip;
    public byte[] apk;
    private volatile boolean paid;

    private final byte[] signKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StandInServer() {
        random.nextBytes(signKey);
    }

    public Account addAccount(String username, String password) {
        Account account = new Account(username, password);
        accounts.put(username, account);
        return account;
    }

    /** Billing answers unpaid until the caller says otherwise. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK at this server through its own host setting, which init reads. */
    public void pointSdkAt(Context ctx) {
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PPS_MAIN_HOST_KEY, url());
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_GIS_MAIN_HOST_KEY, url());
        CommonPreferences.saveData(ctx, JoloPay.SP_MAIN_HOST, JoloPay.SP_PAY_MAIN_HOST_KEY, url() + "/");
    }

    public int count(String path) {
        return requests.getOrDefault(path, Collections.emptyList()).size();
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle("/login", LoginReq.class, this::login);
        handle("/getauthcode", GetAuthCodeReq.class, this::sendAuthCode);
        handle("/bindPhone", BindPhoneReq.class, this::bindPhone);
        handle("/realnameauth", RealNameAuthReq.class, this::realNameAuth);
        handle("/getsdkad", GetSdkAdReq.class, req -> {
            GetSdkAdResp resp = ok(new GetSdkAdResp());
            resp.setSdkAdList(advert == null ? new ArrayList<>() : Collections.singletonList(advert));
            return resp;
        });
        handle("/getwebgamebasic", GetWebGameBasicReq.class, req -> {
            GetWebGameBasicResp resp = ok(new GetWebGameBasicResp());
            resp.setPhone(gamePhone);
            resp.setQqGroup(gameQQ);
            return resp;
        });
        handle("/getcontactconfig", GameInfoReq.class, req -> gameInfo(r -> r.setContactConfig(contactConfig)));
        handle("/getsdkconfig", GameInfoReq.class, req -> gameInfo(r -> r.setSdkConfig(sdkConfig)));
        handle("/getgbaopayconfig", GameInfoReq.class, req -> gameInfo(r -> {
            if (gbaoPayConfig != null) {
                GbaoPayConfig config = new GbaoPayConfig();
                config.gbaoPayConfig = gbaoPayConfig;
                r.setGbaoPayConfig(config);
            }
        }));
        handle("/getgameupdate", GameInfoReq.class, req -> gameInfo(r -> r.setForceUpdateConfig(update())));
        handle("/getusablecoupon", GameInfoReq.class, req -> gameInfo(r -> {
            Account account = byUsercode(req.getUsercode());
            CouponNumberData coupons = new CouponNumberData();
            coupons.totalNumber = account == null ? 0 : account.usableTickets;
            r.setCouponNumber(coupons);
        }));
        handle("/directpay", PayReq.class, this::pay);
        server.createContext("/apk/", exchange -> {
            exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
            if (apk != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
            exchange.close();
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private <Q extends BaseReq> void handle(String path, Class<Q> reqClass, Function<Q, BaseResp> answer) {
        server.createContext(path, exchange -> {
            try {
                byte[] body = exchange.getRequestBody().readAllBytes();
                BeanTLVDecoder decoder = new BeanTLVDecoder();
                TLVDecodeContext context = decoder.getDecodeContextFactory().createDecodeContext(reqClass, null);
                Q req = reqClass.cast(decoder.decode(body.length, body, context));
                requests.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(req);
                BeanTLVEncoder encoder = new BeanTLVEncoder();
                BaseResp resp = answer.apply(req);
                reply(exchange, ByteUtils.union(encoder.encode(resp, encoder.getEncodeContextFactory().createEncodeContext(resp.getClass(), null))));
            } catch (ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
    }

    private static void reply(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static <R extends BaseResp> R ok(R resp) {
        resp.setResponseCode(OK);
        resp.setResponseMsg("ok");
        return resp;
    }

    private static <R extends BaseResp> R refuse(R resp, String msg) {
        resp.setResponseCode(REFUSED);
        resp.setResponseMsg(msg);
        return resp;
    }

    private GameInfoResp gameInfo(Consumer<GameInfoResp> fill) {
        GameInfoResp resp = ok(new GameInfoResp());
        fill.accept(resp);
        return resp;
    }

    private SdkForceUpdateConfig update() {
        SdkForceUpdateConfig update = new SdkForceUpdateConfig();
        update.setGameVersionInt(latestVersion);
        update.setTooltip(updateTooltip);
        update.setGameSize(apk == null ? "0KB" : (apk.length / 1024) + "KB");
        update.setDownloadUrl(url() + "/apk/game.apk");
        return update;
    }

    private Account byUsercode(String usercode) {
        for (Account account : accounts.values()) {
            if (account.usercode.equals(usercode)) {
                return account;
            }
        }
        return null;
    }

    private BaseResp login(LoginReq req) {
        Account account = accounts.get(String.valueOf(req.getUsername()));
        if (account == null) {
            for (Account a : accounts.values()) {
                if (req.getUsername().equals(a.phone)) {
                    account = a;
                }
            }
        }
        if (account == null || !account.password.equals(req.getPassword())) {
            return refuse(new LoginResp(), "账号或密码错误");
        }
        account.session = UUID.randomUUID().toString();
        User user = new User();
        user.setUsercode(account.usercode);
        user.setUsername(account.username);
        user.setPassword(account.password);
        user.setBindphone(account.phone);
        user.setBirthday(account.birthday);
        user.setRealnameType(account.realnameType);
        user.setAuthenRequired(account.authenRequired);
        user.setTimeLimit(account.timeLimit);
        user.setOversea((short) 0);
        LoginResp resp = ok(new LoginResp());
        resp.setUser(user);
        resp.setSessionid(account.session);
        String info = "gamecode=" + req.getGameCode() + "&usercode=" + account.usercode + "&username=" + account.username
                + "&session=" + account.session;
        resp.setGameSignatureInfo(info);
        resp.setGameSignature(sign(info));
        return resp;
    }

    private BaseResp sendAuthCode(GetAuthCodeReq req) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(req.getBindphone(), code);
        return ok(new GetAuthCodeResp());
    }

    private BaseResp bindPhone(BindPhoneReq req) {
        Account account = byUsercode(req.getUsercode());
        String code = sentCodes.get(String.valueOf(req.getBindphone()));
        if (account == null || code == null || !code.equals(req.getAuthCode())) {
            return refuse(new BindPhoneResp(), "验证码错误");
        }
        sentCodes.remove(req.getBindphone());
        account.phone = req.getBindphone();
        return ok(new BindPhoneResp());
    }

    /** Passes an 18-character resident ID whose check digit is right, with the birthday it carries. */
    private BaseResp realNameAuth(RealNameAuthReq req) {
        Account account = byUsercode(req.getUsercode());
        String id = String.valueOf(req.getIdCardNo()).toUpperCase();
        if (account == null || !id.matches("\\d{17}[\\dX]") || id.charAt(17) != checkDigit(id)) {
            return refuse(new RealNameAuthResp(), "身份证号码不正确");
        }
        account.realnameType = 1;
        account.birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
        RealNameAuthResp resp = ok(new RealNameAuthResp());
        resp.setRealnameType(account.realnameType);
        resp.setBirthday(account.birthday);
        resp.setOversea((short) 0);
        return resp;
    }

    /** The check digit of a resident ID's first 17 digits (GB 11643). */
    public static char checkDigit(String id) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    private BaseResp pay(PayReq req) {
        Account account = byUsercode(req.getUsercode());
        if (account == null || account.session == null || !account.session.equals(req.getSessionid())) {
            return refuse(new PayResp(), "登录已失效，请重新登录");
        }
        PayResp resp = ok(new PayResp());
        resp.setOrder(req.getOrder());
        resp.setSign(sign(String.valueOf(req.getOrder())));
        resp.setPaid(paid);
        return resp;
    }

    /** HMAC-SHA256 of text under this server's own key, in hex. */
    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
