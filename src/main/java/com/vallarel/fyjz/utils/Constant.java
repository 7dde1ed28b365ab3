package com.vallarel.fyjz.utils;

public class Constant {
	// 服务器地址 host:port, 可用系统属性 fyjz.path 指定
	public static String path = System.getProperty("fyjz.path", "203.0.113.10:8086");
	// fwq: 页面来自服务器
	public static String type = "fwq";
}
