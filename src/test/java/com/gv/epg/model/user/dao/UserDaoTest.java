/*
 * Drives UserDao directly against live Redis: registration and lookups, email reservation,
 * activation and password-recovery codes, login sessions, and QR login status. A fresh id per test
 * keeps keys apart, and a separate Jedis connection reads the TTLs the DAO sets. register saves
 * user "u"+id with the test's email and nickname. lifetime sets the bizline's
 * login.outtime.by.second, which later logins use as the session TTL.
 */
package com.gv.epg.model.user.dao;

import static org.junit.Assert.*;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.config.dao.ConfigDao;
import com.gv.epg.pojo.UcEpgUserInfo;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class UserDaoTest {
    UserDao dao = new UserDao();
    String id = GvucepgUtil.createCode();
    String email = id + "@a.com";
    static Jedis jedis = new Jedis(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));

    UcEpgUserInfo register() {
        UcEpgUserInfo info = new UcEpgUserInfo();
        info.setUserCode("u" + id);
        info.setEmail(email);
        info.setNickname("Nick" + id);
        Dto dto = new Dto();
        // save reads the record from the "userInfo" key.
        dto.put("userInfo", info);
        dao.save(dto);
        return info;
    }

    /**
     * Builds the account and code arguments that the activation and recovery calls read; code is
     * null where a call needs only the account.
     */
    static Dto token(String account, String code) {
        Dto dto = new Dto();
        dto.put("account", account);
        dto.put("code", code);
        return dto;
    }

    /**
     * Each call replaces the lifetime, so a test can change it between logins.
     */
    void lifetime(String seconds) {
        Dto dto = new Dto();
        dto.put("type", "1");
        dto.put("bizline", "biz" + id);
        dto.put("name", "login.outtime.by.second");
        dto.put("value", seconds);
        new ConfigDao().update(dto);
    }

    @Test
    public void registration() {
        assertFalse(dao.checkEmail(email));
        UcEpgUserInfo info = register();
        assertTrue(dao.checkEmail(email));
        assertEquals(email, dao.getByEmail(email).getEmail());
        // true because another user code is asked about and case is ignored; with the owner's own
        // code the answer is false.
        assertTrue(dao.checkNickName("nick" + id, "other"));
        assertFalse(dao.checkNickName("NICK" + id, "u" + id));
        info.setPassword("pw");
        // update rewrites the whole record, so the password set on the returned object is read
        // back.
        dao.update(info);
        assertEquals("pw", dao.get("u" + id).getPassword());
        assertNull(dao.getByEmail("x" + email));
    }

    @Test
    public void checkEmailAndIndexTakesAFreeEmailOnce() {
        // false means the email was free and is now taken for "first"; a second call returns true
        // and leaves it taken.
        assertFalse(dao.checkEmailAndIndex(email, "first"));
        assertTrue(dao.checkEmailAndIndex(email, "second"));
        assertTrue(dao.checkEmail(email));
    }

    @Test
    public void activation() {
        register();
        dao.activateCode(token(email, "c1"));
        // updateActaveCode replaces the code stored by activateCode.
        dao.updateActaveCode(token(email, "c2"));
        assertEquals("c2", dao.getActivate(email));
        dao.deleteActive(token(email, null));
        assertNull(dao.getActivate(email));
        // activate succeeds after the code was deleted: its "status" is true for a registered
        // email, it sets userStatus to 1, and an unknown email gives false.
        assertEquals(true, dao.activate(token(email, null)).get("status"));
        assertEquals(Integer.valueOf(1), dao.get("u" + id).getUserStatus());
        assertEquals(false, dao.activate(token("x" + email, null)).get("status"));
    }

    @Test
    public void passwordRecovery() {
        register();
        dao.findPwdCode(token(email, "c1"));
        dao.updateFindPwdCode(token(email, "c2"));
        assertEquals("c2", dao.getfindPwdCode(email));
        // A TTL above 86000 seconds means the code lives about a day.
        assertTrue(jedis.ttl("FINDPWD:" + email) > 86000);
        dao.deletefindPwdCode(token(email, null));
        assertNull(dao.getfindPwdCode(email));
        Dto dto = token(email, null);
        dto.put("password", "new");
        // On success findPwd returns the user code under "usercode" and stores the new password.
        assertEquals("u" + id, dao.findPwd(dto).get("usercode"));
        assertEquals("new", dao.get("u" + id).getPassword());
        assertEquals(false, dao.findPwd(token("x" + email, null)).get("status"));
    }

    @Test
    public void loginSessions() {
        UcEpgUserInfo info = register();
        lifetime("100");
        String first = dao.login("biz" + id, info);
        String second = dao.login("biz" + id, info);
        // A second login for the same user ends the first session. A ttl below 0 means the key is
        // gone or has no expiry.
        assertTrue(jedis.ttl("LOGIN:" + first) < 0);
        // The new session expires within the bizline's 100-second lifetime.
        assertTrue(jedis.ttl("LOGIN:" + second) > 90 && jedis.ttl("LOGIN:" + second) <= 100);
        lifetime("1000");
        // Logging in by account reuses the live session and gives LOGIN_E:email the new
        // 1000-second lifetime.
        assertEquals(second, dao.loginByAccount(email, "biz" + id));
        assertTrue(jedis.ttl("LOGIN_E:" + email) > 900);
        dao.logout(second, email);
        assertTrue(jedis.ttl("LOGIN:" + second) < 0);
        // A caller-given sid is used when no session exists. While that session lives, later given
        // sids are ignored and the first is returned.
        assertEquals("given" + id, dao.loginByAccount(email, "biz" + id, "given" + id));
        assertEquals("given" + id, dao.loginByAccount(email, "biz" + id, "ignored"));
        dao.logout("given" + id, email);
        String sid = dao.loginByAccount(email, "biz" + id);
        // With no session and no sid given, a new sid of 32 characters is made, the length
        // GvucepgUtil.createCode yields.
        assertEquals(32, sid.length());
        assertTrue(jedis.ttl("LOGIN:" + sid) > 900);
    }

    @Test
    public void qrLoginStatus() {
        // An unknown lid reads as "430", and updateLid returns 0 for it.
        assertEquals("430", dao.findLidStatus("l" + id));
        assertEquals(Integer.valueOf(0), dao.updateLid("l" + id, "431"));
        dao.saveLid("l" + id);
        assertEquals("429", dao.findLidStatus("l" + id));
        // saveLid starts the lid at "429", with a TTL close to QR_CODE_OVER_TIME's 300 seconds.
        assertTrue(jedis.ttl("QRCODE_SID_STATUS:l" + id) > 290);
        assertEquals(Integer.valueOf(1), dao.updateLid("l" + id, "431"));
        assertEquals(Integer.valueOf(1), dao.updateLid("l" + id, "200"));
        // updateLid returns 1 while the status can still change. Once "200" is stored, a further
        // update returns 2 and the status stays "200".
        assertEquals(Integer.valueOf(2), dao.updateLid("l" + id, "431"));
        assertEquals("200", dao.findLidStatus("l" + id));
    }
}
