// Stand-in for the erating platform, the operator's sign-in and billing service: a plain loopback TCP server speaking
// the PDU format of com.taldatec.invoke.erating (users, roles, gangs and random names kept in memory; unpaid).
package erating.platform;

import com.taldatec.invoke.erating.EratingCodecFactory;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.net.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 平台替身: 回包 commandId = 请求 + 0x10000000, 沿用请求的 sequenceId, gameId, gatewayId, version */
public class EratingPlatform extends IoHandlerAdapter {
	private static final Logger log = LoggerFactory.getLogger("erating_platform");

	/** 计费科目: 非绑定元宝 */
	private static final int SUBJECT_UNBIND = 5;
	private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)");
	private static final String[] SURNAMES = { "李", "王", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "徐", "孙", "胡", "朱", "高", "林" };
	private static final String[] MALE = { "浩", "宇", "轩", "然", "峰", "磊", "杰", "涛", "明", "辉", "强", "军", "龙", "飞", "鹏", "斌" };
	private static final String[] FEMALE = { "婷", "雪", "琳", "静", "敏", "燕", "丽", "娜", "颖", "欣", "怡", "萱", "梦", "瑶", "雨", "晴" };

	private static class User {
		long id;
		/** Utils.getStorePwd(name, pwd) */
		String storePwd;
		boolean credited;
		int totalCharge;
		/** 科目 -> 余额 */
		Map<Integer, Long> money = new HashMap<>();
		/** 活动id -> (计费项代码 -> 数量) */
		Map<Long, Map<String, Integer>> activities = new LinkedHashMap<>();

		User(long id, String storePwd) {
			this.id = id;
			this.storePwd = storePwd;
		}
	}

	/** 角色 (owner 为用户id) 或公会 (owner 为会长角色id) */
	private static class Named {
		long id, owner;
		String name;

		Named(long id, long owner, String name) {
			this.id = id;
			this.owner = owner;
			this.name = name;
		}
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<Long, User> userById = new HashMap<>();
	private final Map<Long, Named> roles = new HashMap<>();
	private final Map<String, Long> roleNames = new HashMap<>();
	private final Map<Long, Named> gangs = new HashMap<>();
	private final Map<String, Long> gangNames = new HashMap<>();
	private long nextUserId = 10001, nextRoleId = 10001, nextGangId = 1001;
	private final Random random = new Random();
	private NioSocketAcceptor acceptor;

	public static void main(String[] args) throws IOException {
		new EratingPlatform().start(Integer.parseInt(args[0]));
	}

	/** 在 127.0.0.1:port 上监听, 返回实际端口 (port 为 0 时由系统分配) */
	public synchronized int start(int port) throws IOException {
		acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new EratingCodecFactory()));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		int bound = acceptor.getLocalAddress().getPort();
		log.info("erating platform listening on 127.0.0.1:" + bound);
		return bound;
	}

	/** Not synchronized: closing the sessions waits for requests being answered, which take the lock. */
	public void stop() {
		if (acceptor != null) {
			acceptor.dispose(true);
			acceptor = null;
		}
	}

	/** 测试用: 设定用户的非绑定元宝余额与充值总额, 之后 userBalanceInfo 报告科目5 */
	public synchronized void credit(long userId, int balance, int totalCharge) {
		User u = account(userId);
		u.credited = true;
		u.totalCharge = totalCharge;
		u.money.put(SUBJECT_UNBIND, (long) balance);
	}

	/** 测试用: 给用户加一条可领取的活动计费项 (code 形如 "掉落类型-物品id") */
	public synchronized void addActivityItem(long userId, int activityId, String code, int num) {
		account(userId).activities.computeIfAbsent((long) activityId, k -> new LinkedHashMap<>()).merge(code, num, Integer::sum);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		IoBuffer in = (IoBuffer) message;
		int len = in.getUnsignedShort();
		short version = in.getUnsigned();
		in.getUnsigned();
		long commandId = in.getUnsignedInt();
		long sequenceId = in.getUnsignedInt();
		long gameId = in.getUnsignedInt();
		long gatewayId = in.getUnsignedInt();
		byte[] body = new byte[Math.max(0, len - 24)];
		in.get(body);
		byte[] reply = answer(commandId, IoBuffer.wrap(body));
		if (reply == null) {
			log.warn(String.format("unsupported command 0x%x, not answered", commandId));
			return;
		}
		PDUMessage rep = PDUMessage.createMessage(commandId + 0x10000000L, gameId, gatewayId, sequenceId, version);
		rep.body = reply;
		rep.toData().forEach(session::write);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		log.error("erating platform error", cause);
		session.closeNow();
	}

	private synchronized byte[] answer(long commandId, IoBuffer in) {
		switch ((int) commandId) {
		case 0x10000001: // bind
		case 0x10000002: // unbind
		case 0x10002003: // dataReport
		case 0x10003303: // userLogout
			return result(1);
		case 0x10001001: // handset
			return new byte[0];
		case 0x10003802: return jointAuthen(in);
		case 0x10003313: return userAuth(in);
		case 0x10003005: return createUser(in);
		case 0x10003114: return generateRoleName(in);
		case 0x10003102: return createRole(in);
		case 0x10003119: return roleEnterGame(in);
		case 0x10003103: return deleteRole(in);
		case 0x10003107: return renameRole(in);
		case 0x10003411: return userBalanceInfo(in);
		case 0x10003412: return userAddFreeMoney(in);
		case 0x10003717: return userIBPayEx(in);
		case 0x10003512: return activityItemQueryEx(in);
		case 0x10003506: return userItemMinusEx(in);
		case 0x10003901: return createGroup(in);
		case 0x10003902: return deleteGroup(in);
		case 0x10003903: return transferGroup(in);
		default: return null;
		}
	}

	/** <UserIP4>ip<Port>p<UN>user<Token>pwd<AdultState>1; 首次登录即开户, 之后校验密码 */
	private byte[] jointAuthen(IoBuffer in) {
		Map<String, String> tags = new HashMap<>();
		Matcher m = TAG.matcher(new String(in.array(), StandardCharsets.UTF_8));
		while (m.find()) tags.put(m.group(1), m.group(2));
		String name = tags.getOrDefault("UN", "");
		String storePwd = Utils.getStorePwd(name, tags.getOrDefault("Token", ""));
		User u = users.get(name);
		if (u == null) u = newUser(name, storePwd);
		boolean ok = u.storePwd.equals(storePwd);
		return bytes(buffer().putInt(ok ? 1 : -1402).putInt(ok ? (int) u.id : 0)
				.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0)
				.put(fix(ok ? storePwd : "", 220)).put(fix(name, 32)));
	}

	private byte[] userAuth(IoBuffer in) {
		String name = str(in, 32);
		String storePwd = str(in, 32);
		User u = users.get(name);
		int result = u == null ? -1406 : u.storePwd.equals(storePwd) ? 1 : -1402;
		// userFlag 0x08: 不在黑名单; adult 1; 其余为0
		return bytes(buffer().putInt(result).putUnsignedInt(result == 1 ? u.id : 0)
				.put((byte) 0x08).put((byte) 1).put((byte) 0).put((byte) 0).putInt(0).putUnsignedInt(0));
	}

	private byte[] createUser(IoBuffer in) {
		String name = str(in, 32);
		String storePwd = str(in, 32);
		if (users.containsKey(name)) return result(-1407);
		newUser(name, storePwd);
		return result(1);
	}

	private byte[] generateRoleName(IoBuffer in) {
		int gender = in.getInt();
		long count = in.getUnsignedInt();
		String[] given = gender == 2 ? FEMALE : MALE;
		Set<String> names = new LinkedHashSet<>();
		for (long i = 0; names.size() < count && i < count * 50; i++) {
			String name = pick(SURNAMES) + pick(given) + pick(given);
			if (!roleNames.containsKey(name)) names.add(name);
		}
		IoBuffer b = buffer().putInt(1).putInt(names.size());
		names.forEach(name -> b.put(fix(name, 32)));
		return bytes(b);
	}

	/** 回包总是带 roleId (CreateRoleHandler 先读再判结果) */
	private byte[] createRole(IoBuffer in) {
		long userId = in.getUnsignedInt();
		String name = str(in, 32);
		if (roleNames.containsKey(name)) return bytes(buffer().putInt(-1251).putUnsignedInt(0));
		return bytes(buffer().putInt(1).putUnsignedInt(register(roles, roleNames, nextRoleId++, userId, name)));
	}

	private byte[] roleEnterGame(IoBuffer in) {
		in.getUnsignedInt();
		return result(owned(in.getUnsignedInt(), in.getUnsignedInt()) != null ? 1 : -1201);
	}

	private byte[] deleteRole(IoBuffer in) {
		Named r = owned(in.getUnsignedInt(), in.getUnsignedInt());
		if (r == null) return result(-1201);
		roles.remove(r.id);
		roleNames.remove(r.name);
		return result(1);
	}

	private byte[] renameRole(IoBuffer in) {
		Named r = owned(in.getUnsignedInt(), in.getUnsignedInt());
		String name = str(in, 32);
		if (r == null) return result(-1201);
		Long holder = roleNames.get(name);
		if (holder != null && holder != r.id) return result(-1251);
		roleNames.remove(r.name);
		r.name = name;
		roleNames.put(name, r.id);
		return result(1);
	}

	/** 1, userId, roleId, n, n*(科目, 充值总额, 余额); 未充值时 n=0 */
	private byte[] userBalanceInfo(IoBuffer in) {
		long userId = in.getUnsignedInt();
		long roleId = in.getUnsignedInt();
		User u = userById.get(userId);
		IoBuffer b = buffer().putInt(1).putUnsignedInt(userId).putUnsignedInt(roleId);
		if (u == null || !u.credited) return bytes(b.putInt(0));
		return bytes(b.putInt(1).putInt(SUBJECT_UNBIND).putInt(u.totalCharge).putInt(u.money.get(SUBJECT_UNBIND).intValue()));
	}

	/** 1, detailId, userId, roleId, 科目, 加款后余额 */
	private byte[] userAddFreeMoney(IoBuffer in) {
		long detailId = in.getLong();
		long userId = in.getUnsignedInt();
		long roleId = in.getUnsignedInt();
		int subject = (int) in.getUnsignedInt();
		long amount = in.getUnsignedInt();
		long balance = account(userId).money.merge(subject, amount, Long::sum);
		return bytes(buffer().putInt(1).putLong(detailId).putUnsignedInt(userId).putUnsignedInt(roleId)
				.putUnsignedInt(subject).putUnsignedInt(balance));
	}

	/** 科目5从充值余额扣, 不足 -1441; 1, detailId, userId, gatewayId, 扣款额, 1 (科目数), 科目, 余额 */
	private byte[] userIBPayEx(IoBuffer in) {
		long detailId = in.getLong(0);
		long userId = in.getUnsignedInt(8);
		long gatewayId = in.getUnsignedInt(20);
		int subject = (int) in.getUnsignedInt(80);
		long price = in.getUnsignedInt(84);
		User u = account(userId);
		long have = u.money.getOrDefault(subject, 0L);
		if (subject == SUBJECT_UNBIND && have < price) return result(-1441);
		long balance = Math.max(0, have - price);
		u.money.put(subject, balance);
		return bytes(buffer().putInt(1).putLong(detailId).putUnsignedInt(userId).putUnsignedInt(gatewayId)
				.putUnsignedInt(price).putUnsignedInt(1).putInt(subject).putInt((int) balance));
	}

	/** activityId 0 查全部; 1, n, n*(activityId, desc[64], m, m*(code[32], num, begin, end)) */
	private byte[] activityItemQueryEx(IoBuffer in) {
		User u = userById.get(in.getUnsignedInt());
		in.getUnsignedInt();
		long activityId = in.getUnsignedInt();
		Map<Long, Map<String, Integer>> acts = new LinkedHashMap<>();
		if (u != null) {
			u.activities.forEach((id, items) -> {
				if (activityId == 0 || activityId == id) acts.put(id, items);
			});
		}
		IoBuffer b = buffer().putInt(1).putInt(acts.size());
		acts.forEach((id, items) -> {
			b.putUnsignedInt(id).put(fix("平台奖励#活动" + id, 64)).putInt(items.size());
			items.forEach((code, num) -> b.put(fix(code, 32)).putInt(num).putUnsignedInt(0).putUnsignedInt(0));
		});
		return bytes(b);
	}

	/** 全部计费项都够才扣, 否则 -1413 */
	private byte[] userItemMinusEx(IoBuffer in) {
		User u = userById.get(in.getUnsignedInt());
		in.getUnsignedInt();
		long count = in.getUnsignedInt();
		Map<Long, Map<String, Integer>> need = new LinkedHashMap<>();
		for (long i = 0; i < count; i++) {
			long activityId = in.getUnsignedInt();
			String code = str(in, 32);
			need.computeIfAbsent(activityId, k -> new LinkedHashMap<>()).merge(code, in.getInt(), Integer::sum);
		}
		for (Map.Entry<Long, Map<String, Integer>> e : need.entrySet()) {
			Map<String, Integer> have = u == null ? null : u.activities.get(e.getKey());
			for (Map.Entry<String, Integer> item : e.getValue().entrySet()) {
				if (have == null || have.getOrDefault(item.getKey(), 0) < item.getValue()) return result(-1413);
			}
		}
		need.forEach((activityId, items) -> {
			Map<String, Integer> have = u.activities.get(activityId);
			items.forEach((code, num) -> {
				if (have.merge(code, -num, Integer::sum) <= 0) have.remove(code);
			});
			if (have.isEmpty()) u.activities.remove(activityId);
		});
		return result(1);
	}

	private byte[] createGroup(IoBuffer in) {
		long leaderRoleId = in.getUnsignedInt();
		String name = str(in, 32);
		if (gangNames.containsKey(name)) return result(-1901);
		return bytes(buffer().putInt(1).putUnsignedInt(register(gangs, gangNames, nextGangId++, leaderRoleId, name)));
	}

	private byte[] deleteGroup(IoBuffer in) {
		Named g = gangs.remove(in.getUnsignedInt());
		if (g == null) return result(-1903);
		gangNames.remove(g.name);
		return result(1);
	}

	private byte[] transferGroup(IoBuffer in) {
		Named g = gangs.get(in.getUnsignedInt());
		if (g == null) return result(-1903);
		in.getUnsignedInt();
		g.owner = in.getUnsignedInt();
		return result(1);
	}

	private User newUser(String name, String storePwd) {
		User u = new User(nextUserId++, storePwd);
		users.put(name, u);
		userById.put(u.id, u);
		return u;
	}

	/** 按 id 取账号; 不认识的 id (如测试先于登录充值) 建一个无名账号 */
	private User account(long userId) {
		return userById.computeIfAbsent(userId, id -> new User(id, null));
	}

	private Named owned(long userId, long roleId) {
		Named r = roles.get(roleId);
		return r != null && r.owner == userId ? r : null;
	}

	private static long register(Map<Long, Named> byId, Map<String, Long> byName, long id, long owner, String name) {
		byId.put(id, new Named(id, owner, name));
		byName.put(name, id);
		return id;
	}

	private String pick(String[] list) {
		return list[random.nextInt(list.length)];
	}

	private static IoBuffer buffer() {
		return IoBuffer.allocate(64).setAutoExpand(true);
	}

	private static byte[] bytes(IoBuffer b) {
		b.flip();
		byte[] r = new byte[b.remaining()];
		b.get(r);
		return r;
	}

	private static byte[] result(int code) {
		return bytes(buffer().putInt(code));
	}

	/** UTF-8, 截断或补0到定长 */
	private static byte[] fix(String s, int len) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len);
	}

	/** 读定长字段, 取第一个0之前的部分 */
	private static String str(IoBuffer in, int len) {
		byte[] b = new byte[len];
		in.get(b);
		int n = 0;
		while (n < len && b[n] != 0) n++;
		return new String(b, 0, n, StandardCharsets.UTF_8);
	}
}
