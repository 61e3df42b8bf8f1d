// Example: what a caller of this library does, against the Redis server named by redis.host and redis.port.
import com.gv.core.datastructure.Dto;
import com.gv.epg.model.account.dao.AccountDao;
import com.gv.epg.model.config.dao.ConfigDao;
import com.gv.epg.model.user.bytedata.UserByteToModel;
import com.gv.epg.model.user.dao.UserDao;
import com.gv.epg.pojo.UcEpgUserAccount;

import java.nio.charset.StandardCharsets;

public class Example {
	public static void main(String[] args) throws Exception {
		// the bizline's login lifetime
		Dto config = new Dto();
		// Type "1" files the setting under bizline "demo" as a business parameter; its 3600 is
		// read later as the login session lifetime in seconds.
		config.put("type", "1");
		config.put("bizline", "demo");
		config.put("name", "login.outtime.by.second");
		config.put("value", "3600");
		new ConfigDao().saveOrUpdate(config);

		// one user message, as the message listener receives it
		String message = "{\"code\":\"demo-user\",\"account\":\"demo@example.com\",\"password\":\"secret\","
				+ "\"updatetime\":\"1\",\"status\":\"1\",\"nickname\":\"Demo\",\"sex\":\"1\",\"birthday\":\"\","
				+ "\"address\":\"\",\"tel\":\"\",\"country\":\"\",\"province\":\"\",\"city\":\"\",\"remark\":\"\","
				+ "\"pic\":\"\",\"createtime\":\"2026-01-01 08:00:00\",\"logintime\":\"\",\"qq\":\"\",\"msn\":\"\","
				+ "\"name\":\"\",\"postal\":\"\",\"phone\":\"\"}";
		new UserByteToModel().byteToModel(message.getBytes(StandardCharsets.UTF_8));

		UserDao userDao = new UserDao();
		// Runs after both steps above: the account is resolved through the email index, and the
		// session's TTL comes from the bizline's lifetime setting.
		String sid = userDao.loginByAccount("demo@example.com", "demo");
		System.out.println("sid: " + sid);

		UcEpgUserAccount box = new UcEpgUserAccount();
		box.setCode("demo-box");
		box.setUserCode("demo-user");
		box.setAccount("box-0001");
		box.setStatus(1);
		Dto dto = new Dto();
		// The DAO reads the box from the "account" key; status 1 keeps it bound, while -1 would
		// unbind it.
		dto.put("account", box);
		new AccountDao().saveOrUpdate(dto);

		for (UcEpgUserAccount account : userDao.getUserAccountList("demo-user")) {
			System.out.println("box: " + account.getCode() + " " + account.getAccount());
		}
	}
}
