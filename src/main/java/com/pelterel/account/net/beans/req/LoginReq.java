/*
 * Request body for login with a username and password. LoginNetSrc.getRequest fills it from the
 * credentials passed to login, plus the game code from JoloAccoutUtil. All three fields are plain
 * strings with no validation.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class LoginReq extends BaseReq {

    private String username;
    private String password;
    private String gameCode;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
