/*
 * A command that receives a request body parsed as T and returns response text.
 */
package com.taldatec.net.http.command;

public interface IJsonCommand<T> {
	String handlerRequest(T data);
}
