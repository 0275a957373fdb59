package com.caltavik.framework.widget.adapter;

/**
 * 有自己布局的列表项的基类；{@link MultiItemAdapter}按子类区分行的类型，
 * 不同子类的行不会互相复用
 */
public abstract class AbstractMutilLayoutItem implements IMultiItem {
}
