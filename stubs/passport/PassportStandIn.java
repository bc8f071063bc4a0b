// Stand-in for the operator's phone-binding passport service (http://passport.example/api/bindUserSendMessage and
// .../bindPhoneForUser): a loopback HTTP server the game server reaches as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
// answering with the plain integer codes of BindPhoneTaskTabInfo. Passports, sent codes and bound phones are kept in memory.
package passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.net.util.MD5Util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PassportStandIn {

	/** 与游戏服 C2S_BIND_PHONE_* 计算 sign 时所加的密钥一致 */
	private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
	private static final String HOST = "passport.example";
	private static final int SUCCESS = 1, SYSTEM_ERROR = -200, PHONE_NUM_ILEGAL = -1302, ALREADY_BIND_THIS_PHONE = -1304,
			PASSWORD_WRONG = -1402, FIVE_MINUTE_LIMIT = -1;
	/** 验证码不对 (游戏的 BindPhoneTaskTabInfo 没有列出此码, 替身自定) */
	private static final int WRONG_CODE = -1303;
	private static final long CODE_INTERVAL = 5 * 60 * 1000L;

	private static class Code {
		String passportName, code;
		long sendTime;
	}

	/** 通行证 -> 密码 (首次使用即开户, 之后校验) */
	private final Map<String, String> passwords = new HashMap<>();
	/** 通行证 -> 已绑定的手机号 */
	private final Map<String, String> bound = new HashMap<>();
	/** 手机号 -> 最近一次发出的验证码 */
	private final Map<String, Code> codes = new HashMap<>();
	private final Random random = new Random();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		new PassportStandIn().start(Integer.parseInt(args[0]));
	}

	/** 在 127.0.0.1:port 上监听, 返回实际端口 (port 为 0 时由系统分配) */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 发到该手机的最近一条验证码 (手机主人读短信; 发出时也打印到标准输出), 没有则为 null */
	public synchronized String sentCode(String phoneNum) {
		Code c = codes.get(phoneNum);
		return c == null ? null : c.code;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		int status = 200;
		String body;
		if (!HOST.equals(uri.getHost())) {
			status = 502;
			body = "only " + HOST + " is served";
		} else if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "POST only";
		} else {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			switch (uri.getPath()) {
			case "/api/bindUserSendMessage":
				body = String.valueOf(sendMessage(form));
				break;
			case "/api/bindPhoneForUser":
				body = String.valueOf(bindPhone(form));
				break;
			default:
				status = 404;
				body = "not found";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** passportName, password, phoneNum, sign = md5(passportName + password + phoneNum + 密钥) */
	private synchronized int sendMessage(Map<String, String> f) {
		String name = f.getOrDefault("passportName", ""), password = f.getOrDefault("password", ""), phone = f.getOrDefault("phoneNum", "");
		int check = check(f, name + password + phone);
		if (check != SUCCESS) {
			return check;
		}
		if (phone.equals(bound.get(name))) {
			return ALREADY_BIND_THIS_PHONE;
		}
		Code last = codes.get(phone);
		long now = System.currentTimeMillis();
		if (last != null && now - last.sendTime < CODE_INTERVAL) {
			return FIVE_MINUTE_LIMIT;
		}
		Code c = new Code();
		c.passportName = name;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.sendTime = now;
		codes.put(phone, c);
		System.out.println("短信: 验证码 " + c.code + " 发往 " + phone + " (" + name + ")");
		return SUCCESS;
	}

	/** passportName, password, phoneNum, valiCode, sign = md5(passportName + password + phoneNum + valiCode + 密钥) */
	private synchronized int bindPhone(Map<String, String> f) {
		String name = f.getOrDefault("passportName", ""), password = f.getOrDefault("password", ""), phone = f.getOrDefault("phoneNum", "");
		String valiCode = f.getOrDefault("valiCode", "");
		int check = check(f, name + password + phone + valiCode);
		if (check != SUCCESS) {
			return check;
		}
		Code c = codes.get(phone);
		if (c == null || !c.passportName.equals(name) || !c.code.equals(valiCode)) {
			return WRONG_CODE;
		}
		codes.remove(phone);
		bound.put(name, phone);
		return SUCCESS;
	}

	/** sign, 手机号格式, 密码 */
	private int check(Map<String, String> f, String signed) {
		if (!MD5Util.createMD5String(signed + SIGN_SECRET).equals(f.get("sign"))) {
			return SYSTEM_ERROR;
		}
		String name = f.getOrDefault("passportName", "");
		if (!f.getOrDefault("phoneNum", "").matches("1\\d{10}")) {
			return PHONE_NUM_ILEGAL;
		}
		String password = passwords.putIfAbsent(name, f.getOrDefault("password", ""));
		return password == null || password.equals(f.get("password")) ? SUCCESS : PASSWORD_WRONG;
	}

	private static Map<String, String> form(String query) {
		Map<String, String> form = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
