/*
 * Callback for SkinDbService results: a list of skins, a single skin that may be null, or an error
 * message.
 */
package cn.com.jalrenia.skin.service;

import cn.com.jalrenia.skin.model.Skin;

import java.util.List;

public interface SkinDbServiceListener {
    void onFinishList(List<Skin> list);
    void onFinishObj(Skin obj);
    void onError(String e);
}
