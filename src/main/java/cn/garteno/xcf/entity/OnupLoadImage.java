/*
 * Declares no members, so it carries only what XcfResponse holds, under its own type name.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class OnupLoadImage extends XcfResponse{
}
