/*
 * Holds two stateless handler singletons that map an HTTP request to a command bean, looked up by
 * name in the Spring context, and wrap the command's text result in a plain-text response. The
 * request context serves as the bean name. The JSON handler parses the dataContent parameter into
 * the command's generic type argument. The admin handler instead collects headers whose names
 * contain '@' into a parameter map for a GmCommand.
 */
package com.taldatec.net.http.handler;

import com.alibaba.fastjson.JSON;
import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.http.codec.HttpRequestMessage;
import com.taldatec.net.http.codec.HttpResponseMessage;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.http.command.IJsonCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.StrUtil;
import com.taldatec.net.util.logic.XmlTool;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe:http handle 单例实现
 */
public interface IHttpHandler {
    public static final Logger logger = LoggerFactory.getLogger(IHttpHandler.class);
    public static final IHttpHandler JSON_HTTP_HANDLER = new IHttpHandler() {
        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public HttpResponseMessage handle(HttpRequestMessage request) {
            String commandName = request.getContext();
            // 读取请求里的数据内容
            String dataContent = request.getParameter("dataContent");
            logger.info("~~~~~~~~~~~~~~~接收json  commandName:"+commandName+"  dataContent:"+dataContent);
            // When this lookup gives null, the reply is a 404 with a fixed message instead of a
            // command result.
            IJsonCommand httpCommand = SpringContextHolder.getBean(commandName, IJsonCommand.class);
            HttpResponseMessage response = new HttpResponseMessage();
            // ContentType
            response.setContentType("text/plain");
            if (httpCommand != null) {
                // T is read from the first interface the command class implements directly. That
                // interface must be IJsonCommand with a plain class argument, otherwise one of the
                // two casts throws ClassCastException.
                Type genType = httpCommand.getClass().getGenericInterfaces()[0];
                Class<?> dataClazz = (Class<?>) ((ParameterizedType) genType).getActualTypeArguments()[0];
                Object obj = null;
                try {
                    // A parse failure is only logged, so the command then receives null and has to
                    // cope with it.
                    obj = JSON.parseObject(dataContent, dataClazz);
                } catch (Exception e) {
                    logger.error("接收http错误", e);
                }
                String resultContent = httpCommand.handlerRequest(obj);
                // Status Code -- 200 OK
                response.setResponseCode(200);
                response.appendBody(resultContent);
            } else {
                // Status Code -- 404 Not Found
                response.setResponseCode(404);
                // Content
                response.appendBody("no command error!!!");
            }
            return response;

        }
    };
    public static final IHttpHandler GM_HTTP_HANDLER = new IHttpHandler() {
        @Override
        public HttpResponseMessage handle(HttpRequestMessage request) {
            logger.info("!!!!!!!!!!!!!!接收gM");
            HttpResponseMessage response = new HttpResponseMessage();
            // ContentType
            response.setContentType("text/plain");
            String commandName = request.getContext();
            commandName = StrUtil.toLowerCase(commandName);
            // 传递得参数请求
            Map<String, String> params = new HashMap<String, String>();
            Map<String, String[]> headers = request.getHeaders();
            logger.info("!!!!!!!!!!!!!!接收gM  commandName:" + commandName + " data:" + GameUtil.toString(headers));
            // headers
            for (Map.Entry<String, String[]> entry : headers.entrySet()) {
                String paramKey = entry.getKey();
                // Only the first value of a repeated header is kept.
                String paramValue = entry.getValue()[0];
                if (paramKey.contains("@")) {
                    // substring(1) drops the first character, so a header named '@uid' with value
                    // '7' becomes the parameter 'uid' = '7'.
                    params.put(paramKey.substring(1, paramKey.length()), paramValue);
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                logger.info("参数        key：    " + entry.getKey() + "           value：    " + entry.getValue());
            }
            String resultContent = "";
            try {
                // 根据命令名找到对应的Command
                GmCommand gmCommand = SpringContextHolder.getBean(commandName, GmCommand.class);
                // When no command is found, resultContent stays empty, giving an empty body.
                if (gmCommand != null) {
                    resultContent = gmCommand.handlerRequest(params);
                    logger.info(resultContent);
                }
            } catch (Exception e) {
                // A failing command adds a ReturnCode with result -5, serialised as XML, to
                // resultContent. resultContent is normally still empty here, because it is
                // assigned only after handlerRequest returns.
                ReturnCode invalid = new ReturnCode();
                invalid.result = -5;
                resultContent += XmlTool.objToXml(invalid);
                logger.error("gm错误：", e);
            }

            response.appendBody(resultContent);
            return response;
        }
    };

    public HttpResponseMessage handle(HttpRequestMessage request);
}
