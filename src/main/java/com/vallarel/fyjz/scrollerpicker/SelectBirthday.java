package com.vallarel.fyjz.scrollerpicker;

// 生日选择框; IndexFragment 只声明了该类型的字段
public class SelectBirthday {
}
