/*
 * Holds one user's connection and session data and manages the game modules attached to that
 * player. Modules are Spring beans found through public @Inject fields: loadTypeModular, usually
 * reached through checkLazyLoad, picks the ones of a given ModularType, and loadModular loads each
 * module's @Depend modules first, then puts it in its field and its type's map. save persists
 * resident and transient modules and, once offLineTime is old enough, calls unloadModular to save,
 * detach and unregister them and removes the player from the player context. Both save and
 * unloadModular register a latch in ApplicationContext.playerContext under the role id, and
 * awaitDataHold waits on those latches.
 */
package com.taldatec.net.player;

import com.taldatec.dao.sql.log.LogParam;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.EventRegister;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.modular.Inject;
import com.taldatec.net.modular.ModularType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.command.CommandCD;
import com.taldatec.net.socket.command.ResponseCommandQueue;
import com.taldatec.net.util.SpringContextHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasePlayer {
	private Logger logger = LoggerFactory.getLogger(BasePlayer.class);
	
	public long userId;
	//角色类型
	public int userType;
	public String userName;
	public String password;
	//客户端版本
	public String appVersion = "";
	//设备型号
	public String deviceName = "";
	//操作系统
	public String osInfo = "";
	//当前网络
	public String networkReachability = "";
	//网卡Mac
	public String clientMac = "";
	
	public long joinGameRoleId;
	public String roleName;
	/**
	 * -1 until an occupation is assigned.
	 */
	public int occupation = -1;

	public String ip;
	public int port;
	/**
	 * Left at 0 when the player is built without a session.
	 */
	public int gmGroup;
	
	public TaskExecutor taskExecutor;
	public TaskQueue reqCommandTaskQueue;
	public ResponseCommandQueue repCommandTaskQueue;
	public ListenerContext selfListenerContext;
	public ListenerContext globalListenerContext;
	
	public EventRegister residentEventRegister;
	public EventRegister transientEventRegister;
	
	public IoSession session;
	/**
	 * -1 means the player is not offline; save only considers unloading when this holds a real
	 * timestamp in milliseconds.
	 */
	public long offLineTime = -1;
	
	/**
	 * Loaded modules keyed by their implementation class, one map per ModularType; loadModular
	 * checks these maps to load each class only once per player.
	 */
	public Map<Class<?>,BaseModular> residentModularPair;
	public Map<Class<?>,BaseModular> transientModularPair;
	public Map<Class<?>, BaseModular> globalModularPair;
	public int clientSequence;
	/**
	 * Shared by reference, so transTo hands the same counter to the new player object.
	 */
	public AtomicInteger serverSequence;
	
	/**
	 * Set to true once loadTypeModular has finished that type, and back to false by unloadModular;
	 * getLoadStage maps each ModularType to one of these flags.
	 */
	public AtomicBoolean residentLoadState = new AtomicBoolean(false);
	public AtomicBoolean transientLoadState = new AtomicBoolean(false);
	public AtomicBoolean globalLoadStage = new AtomicBoolean(false);
	
	/**
	 * Replaced on every unload or save call and counted down in its finally block, so a waiter
	 * blocks only while that call is running.
	 */
	public CountDownLatch unloadSaveLatch;
	public CountDownLatch delaySaveLatch;
	
	public CommandCD commandCD = new CommandCD();
	public LogParam logParam = new LogParam();
	
	public int getClientSequence() {
		return clientSequence;
	}
	public void setClientSequence(int clientSequence) {
		this.clientSequence = clientSequence;
	}
	
	public AtomicInteger getServerSequence() {
		return serverSequence;
	}
	public void setServerSequence(AtomicInteger serverSequence) {
		this.serverSequence = serverSequence;
	}
	
	
	public ResponseCommandQueue getRepCommandTaskQueue() {
		return repCommandTaskQueue;
	}
	
	public TaskQueue getReqCommandTaskQueue() {
		return reqCommandTaskQueue;
	}
	
	public long getJoinGameRoleId() {
		return joinGameRoleId;
	}
	public void setJoinGameRoleId(long joinGameRoleId) {
		this.joinGameRoleId = joinGameRoleId;
	}
	
	public long getOffLineTime() {
		return offLineTime;
	}
	public void setOffLineTime(long offLineTime) {
		this.offLineTime = offLineTime;
	}
	
	
	public int getGmGroup() {
		return gmGroup;
	}
	public void setGmGroup(int gmGroup) {
		this.gmGroup = gmGroup;
	}
	
	
	public String getRoleName() {
		return roleName;
	}
	/**
	 * Assigns the name even when it is null, and in that case logs a stack trace so the caller
	 * that passed null can be traced.
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
		if(this.roleName == null){
			try{
				throw new Exception();
			}catch(Exception e){
				logger.error("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",e);
			}
		}
	}
	
	/**
	 * session may be null; then ip stays null and port stays 0.
	 */
	public BasePlayer(TaskExecutor cmdTaskExecutor, IoSession session){
		this.taskExecutor = cmdTaskExecutor;
		this.session = session;
		this.reqCommandTaskQueue = new TaskQueue(cmdTaskExecutor);
		this.repCommandTaskQueue = new ResponseCommandQueue();
		this.serverSequence = new AtomicInteger(0);
		this.residentModularPair = new ConcurrentHashMap<Class<?>, BaseModular>();
		this.transientModularPair = new ConcurrentHashMap<Class<?>, BaseModular>();
		this.globalModularPair = new ConcurrentHashMap<Class<?>, BaseModular>();
		this.selfListenerContext = new ListenerContext(this);
		this.globalListenerContext = SpringContextHolder.getBean("globalListenContext",ListenerContext.class);
		// Each register tags the listener with its module type before adding it to
		// selfListenerContext, which lets unloadModular remove only the listeners of the type
		// being unloaded.
		residentEventRegister = new EventRegister() {

			@Override
			public void registListener(EventListener eventListener) {
				selfListenerContext.registListener(eventListener.bindModularType(ModularType.RESIDENT.value));
			}
		};
		transientEventRegister = new EventRegister() {

			@Override
			public void registListener(EventListener eventListener) {
				selfListenerContext.registListener(eventListener.bindModularType(ModularType.TRANSIENT.value));
			}
		};
		if(session != null){
			InetSocketAddress isa = (InetSocketAddress) this.session.getRemoteAddress();
			this.ip = isa.getAddress().getHostAddress();
			this.port = isa.getPort();
		}
	}
	
	/**
	 * Returns null for any ModularType not handled in the switch.
	 */
	public AtomicBoolean getLoadStage(ModularType modularType){
		switch (modularType){
		case RESIDENT:
			return residentLoadState;
		case TRANSIENT:
			return transientLoadState;
		case GLOBAL:
			return globalLoadStage;
		}
		return null;
	}
	
	/**
	 * Loads whichever of the three module types has not been loaded yet; a type that is already
	 * loaded is skipped without any work.
	 */
	public void checkLazyLoad(){
		if(!residentLoadState.get()){
			loadTypeModular(ModularType.RESIDENT);
		}
		
		if(!transientLoadState.get()){
			loadTypeModular(ModularType.TRANSIENT);
		}
		
		if(!globalLoadStage.get()){
			loadTypeModular(ModularType.GLOBAL);
		}
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	public void loadTypeModular(ModularType modularType){
		// Checking again here lets callers skip checkLazyLoad without loading a type twice.
		if(this.getLoadStage(modularType).get()){
			return;
		}
		// Waits on the previous login's save or unload work for this role before any module reads
		// its data.
		ApplicationContext.playerContext.awaitLastLoginDataHold(joinGameRoleId);
		Field field = null;
		Class clazz = this.getClass();
		Field[] fields  = clazz.getFields();
		for(Field field2 : fields){
			field = field2;
			try{
				// The field name is used as the bean name, so each @Inject field must match the
				// name of its Spring bean.
				if(field.isAnnotationPresent(Inject.class)){
					String fieldName = field.getName();
					Class fieldImplClazz = SpringContextHolder.getBean(fieldName).getClass();
					Class superClazz = fieldImplClazz.getSuperclass();
					// Skips a bean only when its direct superclass is a different one of the three
					// module bases; e.g. for TRANSIENT, a ResidentModular bean is skipped while a
					// TransientModular bean is loaded, and a bean with any other superclass is
					// passed on and then ignored by loadModular.
					if(!(superClazz == ResidentModular.class && modularType != ModularType.RESIDENT) &&
							!(superClazz == TransientModular.class && modularType != ModularType.TRANSIENT) &&
							!(superClazz == GlobalModular.class && modularType != ModularType.GLOBAL)){
						this.loadModular(fieldImplClazz);
					}
				}
			}catch(Exception e){
				logger.error("加载模块错误:", e);
			}
		}
		// The type is marked loaded even if some modules failed above.
		this.getLoadStage(modularType).compareAndSet(false, true);
	}
	
	@SuppressWarnings({"rawtypes","unchecked"})
	public void loadModular(Class<?> modularImplClazz){
		ModularType modularType = null;
		Map<Class<?>, BaseModular> modularMap = null;
		// Only direct subclasses of ResidentModular, TransientModular or GlobalModular are
		// accepted; deeper subclasses return without loading.
		Class superClazz = modularImplClazz.getSuperclass();
		if(superClazz == ResidentModular.class){
			modularType = ModularType.RESIDENT;
		}else if(superClazz == TransientModular.class){
			modularType = ModularType.TRANSIENT;
		}else if(superClazz == GlobalModular.class){
			modularType = ModularType.GLOBAL;
		}else{
			return;
		}
		// The first bean name registered for the class is also the name of the public field that
		// will receive the module.
		String fieldName = SpringContextHolder.getContext().getBeanNamesForType(modularImplClazz)[0];

		switch (modularType) {
		case RESIDENT:
			modularMap = residentModularPair;
			break;
		case TRANSIENT:
			modularMap = transientModularPair;
			break;
		case GLOBAL:
			modularMap = globalModularPair;
			break;
		}
		// Already loaded: a module that several others depend on is loaded once.
		if(modularMap.containsKey(modularImplClazz)){
			return;
		}
		try{
			Depend depend = (Depend) modularImplClazz.getAnnotation(Depend.class);
			// Dependencies are loaded first, each through this same method, so they are in their
			// maps and fields before this module's load runs.
			if(depend != null){
				Class[] depends = depend.value();
				for(Class clazz:depends){
					loadModular(clazz);
				}
			}

			BaseModular baseModular = (BaseModular) SpringContextHolder.getBean(fieldName);
			// Every module class must expose a public setPlayer(GamePlayer); if it is missing, the
			// exception is logged and the module is left out of its map.
			Method setPlayerMethod = modularImplClazz.getMethod("setPlayer",GamePlayer.class);
			setPlayerMethod.invoke(baseModular, this);
			Field field = this.getClass().getField(fieldName);
			field.setAccessible(true);
			field.set(this, baseModular);
			// Put in the map before load is called, so a load that fails still leaves the module
			// registered.
			modularMap.put(modularImplClazz, baseModular);
			// Global modules, and players whose role id is negative, only get their player and
			// field set; they register no listeners and load no data.
			if(!(modularType == ModularType.GLOBAL) && joinGameRoleId >= 0){
				Method setEventRegisterMethod = modularImplClazz.getMethod("setEventRegister",EventRegister.class);
				setEventRegisterMethod.invoke(baseModular, getEventRegister(modularType));
				baseModular.registerListener();
				baseModular.initLogger();
				baseModular.load();
			}
		}catch(Exception e){
			logger.error("模块加载数据错误", e);
		}
	}
	
	@SuppressWarnings({"rawtypes"})
	public synchronized void unloadModular(ModularType modularType){
		try{
			// Created before the early return so that the finally block always has a latch to
			// count down.
			unloadSaveLatch = new CountDownLatch(1);
			if(!this.getLoadStage(modularType).get()){
				return;
			}
			// Published under the role id so that another thread can wait for this unload to
			// finish.
			ApplicationContext.playerContext.roleIdUnloadSaveLatchPair.put(joinGameRoleId, unloadSaveLatch);
			//等待当前执行的数据操作任务执行完
			if(reqCommandTaskQueue != null){
				reqCommandTaskQueue.awaitTaskComplete();
			}
			//等待当前执行的事件操作任务执行完
			if(selfListenerContext != null){
				selfListenerContext.awaitEventComplete();
			}
			//等待全局事件执行完
			if(globalListenerContext != null){
				globalListenerContext.awaitEventComplete();
			}
			Map<Class<?>,BaseModular> modularMap = null;
			// Any type other than RESIDENT selects the transient map.
			if(modularType == ModularType.RESIDENT){
				modularMap = residentModularPair;
			}else{
				modularMap = transientModularPair;
			}
			if(modularMap.size() == 0){
				return;
			}
			Collection<BaseModular> baseModulars = modularMap.values();
			Iterator<BaseModular> it = baseModulars.iterator();
			while(it.hasNext()){
				BaseModular baseModular = it.next();
				// Each module is saved before it is removed from the map and its @Inject field is
				// cleared.
				baseModular.save();
				it.remove();
				Field field = null;
				Class clazz = this.getClass();
				// Finds the field that holds this exact instance by comparing references, then
				// sets it to null.
				Field[] fields  = clazz.getDeclaredFields();
				for(Field field2 : fields){
					field = field2;
					if(field.isAnnotationPresent(Inject.class)){
						field.setAccessible(true);
						BaseModular temp  = (BaseModular) field.get(this);
						if(temp == baseModular){
							field.set(this, null);
							break;
						}
					}
				}
			}
			// Drops the listeners that the resident or transient event register added for this
			// type.
			this.selfListenerContext.removeListenersByModularType(modularType.value);
		}catch(Exception e){
			logger.error("卸载模块错误 : " + e);
		}finally{
			// Runs on every path, including the early returns, so waiters are released and the
			// type is marked unloaded.
			this.unloadSaveLatch.countDown();
			getLoadStage(modularType).compareAndSet(true, false);
		}
	}

	public synchronized void save(){
		try{
			this.delaySaveLatch = new CountDownLatch(1);
			//将本次存盘闩锁登记到playerContext中
			ApplicationContext.playerContext.roleIdDelaySaveLatchPair.put(joinGameRoleId, delaySaveLatch);
			// Each module is saved inside its own try, so one failing save does not stop the
			// others.
			for(Map.Entry<Class<?>, BaseModular> entry : residentModularPair.entrySet()){
				try{
					BaseModular baseModular = entry.getValue();
					baseModular.save();
				}catch(Exception e){
					logger.error(BaseModular.class.getName() + "模块数据保存出现异常：", e);
				}
			}
			for(Map.Entry<Class<?>, BaseModular> entry : transientModularPair.entrySet()){
				try{
					BaseModular baseModular = entry.getValue();
					baseModular.save();
				}catch(Exception e){
					logger.error(BaseModular.class.getName() + "模块数据保存出现异常：", e);
				}
			}
			ServerConfig serverConfig = SpringContextHolder.getBean("serverConfig",ServerConfig.class);
			long logoutTime = offLineTime;
			// A player who is still online is only saved, never unloaded.
			if(logoutTime == -1){
				return;
			}
			// Both limits are read in seconds and converted to milliseconds; e.g. a limit of 300
			// unloads transient modules once the player has been offline for more than 300000 ms.
			// The resident limit is checked separately, so either unload can happen without the
			// other.
			if(System.currentTimeMillis() - logoutTime > serverConfig.getMaxTOfflineTime() * 1000L){
				unloadModular(ModularType.TRANSIENT);
			}
			if (System.currentTimeMillis() - logoutTime > serverConfig.getMaxOffLineTime()* 1000L) {
				unloadModular(ModularType.RESIDENT);
				// The player is dropped from both lookup maps only after its resident modules have
				// been unloaded.
				if(this.joinGameRoleId > 0 && ApplicationContext.playerContext.roleIdPlayerPair.containsKey(joinGameRoleId)){
					ApplicationContext.playerContext.roleIdPlayerPair.remove(joinGameRoleId);
				}
				if(ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)){
					ApplicationContext.playerContext.userIdPlayerPair.remove(userId);
				}
				logger.info("userId : " + userId + "; roleId : " + joinGameRoleId +" 下线!");
			}
		}catch(Exception e){
			logger.error("保存数据错误 : ", e);
		}finally{
			// Released even when the method returns early, so awaitDataHold does not block on a
			// finished save.
			this.delaySaveLatch.countDown();
		}
	}
	
	/**
	 * Looks in the resident map first, then transient, then global; returns null when the class is
	 * not loaded.
	 */
	public BaseModular getModular(Class<?> clazz){
		if(residentModularPair.containsKey(clazz)){
			return residentModularPair.get(clazz);
		}else if(transientModularPair.containsKey(clazz)){
			return transientModularPair.get(clazz);
		}else if(globalModularPair.containsKey(clazz)){
			return globalModularPair.get(clazz);
		}
		return null;
	}
	
	protected EventRegister getEventRegister(ModularType modularType){
		// Any type other than RESIDENT gets the transient register.
		return (modularType == ModularType.RESIDENT ? residentEventRegister : transientEventRegister);
	}
	
	/**
	 * Waits up to 10 minutes on each latch, the save one and then the unload one; an interrupt or
	 * other exception is logged and the method returns.
	 */
	public void awaitDataHold(){
		try {
			if(this.delaySaveLatch != null){
				this.delaySaveLatch.await(10, TimeUnit.MINUTES);
			}
			if(this.unloadSaveLatch != null){
				this.unloadSaveLatch.await(10, TimeUnit.MINUTES);
			}
		} catch (Exception e) {
			logger.error("堵塞存盘因异常userId : " + userId);
		}
	}

	public boolean isOnline(){
		// A non-positive user id never counts as online, whatever the session map holds.
		if(userId <= 0)
			return false;
		return ApplicationContext.sessionContext.frontLinkToClients.containsKey(userId);
	}
	
	public boolean isRobot(){
		return (this instanceof Robot);
	}
	
	/**
	 * A robot counts as a guide robot when its role id has no entry in the PvP rank map;
	 * non-robots always return false.
	 */
	public boolean isGuideRoBot(){
		if(!(this instanceof Robot)){
			return false;
		}
		PvpRankManager pvpRankManager = PvpRankManager.getInstance();
		return !pvpRankManager.getRoleRankPair().containsKey(joinGameRoleId);
	}
	
	/**
	 * Moves login and connection state from another player object onto this one, including its
	 * command queues, sequence counter and session; userId, role data, modules and port are not
	 * copied. Resetting offLineTime to -1 stops save from unloading this player.
	 */
	public void transTo(BasePlayer other){
		userType        = other.userType;
		userName        = other.userName;
		password        = other.password;
		appVersion      = other.appVersion;
		deviceName      = other.deviceName;
		osInfo          = other.osInfo;
		networkReachability = other.networkReachability;
		clientMac       = other.clientMac;
		reqCommandTaskQueue = other.reqCommandTaskQueue;
		repCommandTaskQueue = other.repCommandTaskQueue;
		clientSequence      = other.clientSequence;
		serverSequence      = other.serverSequence;
		ip                  = other.ip;
		session             = other.session;
		offLineTime = -1;
	}
	

	@Override
	public String toString(){
		return "角色信息 [" + "userId=" + userId + ", userName=" + userName
				+ ", joinGameRoleId=" + joinGameRoleId + ", roleName=" + roleName + "]" + super.toString();
	}
}
