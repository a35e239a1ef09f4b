/*
 * Stand-in for the Firebase Realtime Database client: the data read at a reference. getValue maps
 * a JSON array onto a List and a JSON object onto a bean, each key through the setter of its name
 * (BarCode -> setBarCode).
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) map(value, type);
    }

    private static Object map(JsonElement json, Type type) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (type instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(map(item, itemType));
            }
            return list;
        }
        // Here any JSON primitive, numbers included, becomes its text, whereas the Firebase client
        // throws a DatabaseException when converting a number to String.
        if (type == String.class) {
            return json.getAsString();
        }
        try {
            // A Map or other non-List parameterized type fails this cast and ends in a
            // DatabaseException, whereas the Firebase client maps it.
            Class<?> beanClass = (Class<?>) type;
            Object bean = beanClass.newInstance();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                for (Method method : beanClass.getMethods()) {
                    if (method.getName().equals("set" + entry.getKey()) && method.getParameterTypes().length == 1) {
                        method.invoke(bean, map(entry.getValue(), method.getGenericParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new DatabaseException("Cannot map " + json + " onto " + type + ": " + e);
        }
    }
}
