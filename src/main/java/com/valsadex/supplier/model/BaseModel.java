/*
 * Reflection-based JSON binding shared by the model classes. A subclass constructor passes in a
 * JSONObject, and each key is mapped to a setter named set plus the key with its first letter
 * upper-cased. Before binding, every one-String-argument setter of the concrete class is called
 * with an empty string. Nested objects and arrays become instances of the same-package class named
 * after the key when that class has a JSONObject constructor; otherwise they stay raw JSON.
 */
package com.valsadex.supplier.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseModel {
    public BaseModel() {

    }

    public BaseModel(JSONObject jsonObject) {
        setAttribute(jsonObject);
    }

    private void setAttribute(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // getDeclaredMethods sees only the concrete class's own methods, so setters inherited from
        // a parent model are neither cleared nor called.
        Method[] methods = getClass().getDeclaredMethods();
        //获取对象的所有方法，先把 String 类型的属性全部置为空串
        if (methods != null) {
            for (Method method : methods) {
                Class[] arr = method.getParameterTypes();
                Class c = method.getReturnType();
                if (method.getName().startsWith("set") && c.getName().equals("void") && arr != null && arr.length == 1 && arr[0].getName().equals("java.lang.String")) {
                    try {
                        method.invoke(this, "");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs after the clearing pass so that JSON values replace the empty strings; doing the
        // passes in reverse order would wipe them.
        Iterator iterator = jsonObject.keys();
        String key;
        while (iterator.hasNext()) {
            //遍历 json 的 key
            key = (String) iterator.next();
            Object o = jsonObject.opt(key);
            //按值的类型调用对应的 setter
            if (o instanceof String) {
                setValue(key, jsonObject.optString(key, ""), String.class);
            } else if (o instanceof Boolean) {
                setValue(key, jsonObject.optBoolean(key), Boolean.TYPE);
            } else if (o instanceof Integer) {
                setValue(key, jsonObject.optInt(key), Integer.TYPE);
            } else if (o instanceof Double) {
                setValue(key, jsonObject.optDouble(key), Double.TYPE);
            } else if (o instanceof JSONObject) {
                String packageName = getClassNameFromKey(key);
                try {
                    // Needs a setter whose parameter is the class named after the key; if no such
                    // class exists, the key is skipped.
                    setValue(key, getJSONObject(jsonObject.optJSONObject(key), packageName), Class.forName(this.getClass().getPackage().getName() + "." + packageName));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (o instanceof JSONArray) {
                // 拿到key 寻找相应的类
                String packageName = getClassNameFromKey(key);
                setValue(key, getJSONArray(jsonObject.optJSONArray(key), packageName), ArrayList.class);
            }
        }
    }

    @SuppressWarnings("all")
    private Object getJSONObject(JSONObject jsonObject, String packageName) {
        // 配置在同一包名下面
        Object object = jsonObject;
        try {
            Class clazz = Class.forName(this.getClass().getPackage().getName() + "." + packageName);
            // Catches Throwable, so a missing class, a missing JSONObject constructor or an
            // exception thrown inside that constructor all fall back to the raw JSONObject.
            Constructor constructor = clazz.getConstructor(JSONObject.class);
            object = constructor.newInstance(jsonObject);
        } catch (Throwable throwable) {

        }
        //创建对象，失败时返回原 json 对象
        return object;
    }

    /**
     * 将 key 的首字母大写作为类名
     */
    private String getClassNameFromKey(String key) {

        if (null == key || key.length() == 0) return null;

        StringBuffer sb = new StringBuffer();
        String temp = key;
        // For example, the key carSeries gives CarSeries, and the key Id stays Id.
        sb.append((temp.charAt(0) + "").toUpperCase()).append(temp.substring(1, temp.length()));
        return sb.toString();
    }

    /**
     * 调用与key名字相应的 setter
     */
    private void setValue(String key, Object val, Class<?> type) {
        StringBuffer sb = new StringBuffer();
        String temp = key;
        sb.append("set").append((temp.charAt(0) + "").toUpperCase()).append(temp.substring(1, temp.length()));
        Method m;
        try {
            // Matches the exact declared parameter type only. A missing setter or one that throws
            // is printed and skipped, and the remaining keys still bind. Example: amBrandId with a
            // String value calls setAmBrandId(String).
            m = this.getClass().getDeclaredMethod(sb.toString(), type);
            try {
                m.invoke(this, val);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    private ArrayList<Object> getJSONArray(JSONArray jsonArray, String packageName) {
        if (null == jsonArray) return null;
        ArrayList list = new ArrayList();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Keeps array order, and each element is converted like a nested object, so the list
            // may hold model instances or raw JSONObjects.
            Object obj = getJSONObject(jsonArray.optJSONObject(i), packageName);
            //遍历json 创建集合节点对象
            list.add(obj);
        }
        return list;
    }

}
