/*
 * A last-in, first-out stack kept in a LinkedList whose head is the top; peek and pop on an empty
 * stack throw NoSuchElementException.
 */
package cn.garteno.xcf.util;

import java.util.LinkedList;

public class SimpleStack <T> {

    /**
     * 存储区
     */
    private LinkedList<T> list = new LinkedList<T>();

    public SimpleStack(){}

    /**
     * 判断栈是否为空
     */
    public boolean isEmpty(){
        return list.isEmpty();
    }

    /**
     * Returns the backing list itself, top first, so changes made through it change the stack.
     */
    public LinkedList<T> getList(){
        return list;
    }

    /**
     * 得到栈顶的值
     */
    public T peek(){
        return list.getFirst();
    }

    /**
     * 弹出栈顶的值
     */
    public void pop(){
        list.removeFirst();
    }

    /**
     * 移除指定的值
     */
    public void remove(T value){
        // Removes only the first equal element, which is the one nearest the top.
        list.remove(value);
    }

    /**
     * 向栈顶压入值
     */
    public void push(T obj){
        list.addFirst(obj);
    }

    /**
     * 获得栈的大小
     */
    public int size(){
        return list.size();
    }

    @Override
    public String toString(){
        return list.toString();
    }


}
