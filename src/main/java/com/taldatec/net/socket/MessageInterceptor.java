/*
 * Hooks that see each received TCP object before business logic runs; returning true claims the
 * message.
 */
package com.taldatec.net.socket;

public interface MessageInterceptor {

    /**
     * 收到TCP消息，返回true表示消息已处理无需后续业务逻辑再处理
     * 
     * @param obj
     */
    public boolean intercept(Object obj);

    //============================== inner class ================================
    public static MessageInterceptor DEFAULT_SERVER_MESSAGE_INTERCEPTOR = new MessageInterceptor() {

		@Override
		public boolean intercept(Object obj) {
			// All three default interceptors return false, so every message continues to normal
			// handling.
			return false;
		}
    };
    /**默认客户端消息拦截器*/
    public static MessageInterceptor DEFAULT_CLIENT_MESSAGE_INTERCEPTOR = new MessageInterceptor() {

		@Override
		public boolean intercept(Object obj) {
			return false;
		}
		
    };

    /**erating服务端消息拦截器*/
    public static MessageInterceptor ERATING_SERVER_MESSAGE_INTERCEPTOR = new MessageInterceptor() {

		@Override
		public boolean intercept(Object obj) {
			return false;
		}
		
    };

}
