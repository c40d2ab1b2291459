/*
 * Generic response wrapper with a status string, a msg string and a payload of type T; toString
 * prints all three, using the payload's own toString.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class BaseRespone<T> implements Serializable {
    public String status;
    public String msg;
    public T data;
    @Override
    public String toString() {
        return "BaseRespone{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
