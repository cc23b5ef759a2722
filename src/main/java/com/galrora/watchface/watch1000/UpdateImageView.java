/*
 * Declares one callback that receives two int arguments from callers.
 */
package com.galrora.watchface.watch1000;

public interface UpdateImageView {

    void setMainScreenImageView(int i, int iPosition);

}
