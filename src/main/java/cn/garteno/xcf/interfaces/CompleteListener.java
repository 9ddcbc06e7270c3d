/*
 * Single callback interface with one no-argument method, onComplete, for signalling completion.
 */
package cn.garteno.xcf.interfaces;

public interface CompleteListener {

    void onComplete();

}
