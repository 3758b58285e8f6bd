/*
 * Declares one generic step that turns JSON text into a T.
 */
package com.minomex.www.carchat.Gson;

public interface IParser<T> {
    T parse(String json);
}
