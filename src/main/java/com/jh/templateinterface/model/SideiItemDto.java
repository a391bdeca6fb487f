package com.jh.templateinterface.model;

/**
 * 侧边栏项
 */
public class SideiItemDto {
}
