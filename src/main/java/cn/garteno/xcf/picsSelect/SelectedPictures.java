package cn.garteno.xcf.picsSelect;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The photos picked in MainActivity, in the order they were picked, as local file paths. It goes
 * back to the caller as the Serializable extra "urls".
 */
public class SelectedPictures implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<String> urls = new LinkedList<String>();
}
