/*
 * Forwards a chosen app to ActRecommend's messageHandler as message 2001 carrying its AppInfo;
 * RecommendHandler handles 2001 by opening the app's APK URL with a VIEW intent.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.RecommendSelectListener;

import unnamed.AppInfo;

final class RecommendItemListener implements RecommendSelectListener
{
    final ActRecommend recommend;

    RecommendItemListener(ActRecommend recommend)
    {
        this.recommend = recommend;
    }

    @Override
    public final void onRecommendSelect(AppInfo appInfo)
    {
        recommend.messageHandler.sendMessage(recommend.messageHandler.obtainMessage(2001, appInfo));
    }
}
