package com.bralanor.look.main.personal.entity;

//修改个人信息成功
public class UpdatePersonInfo {
}
