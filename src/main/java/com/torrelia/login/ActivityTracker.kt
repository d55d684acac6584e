/*
 * Keeps a process-wide picture of which activity is on screen and whether the app is in the
 * foreground, and uses it to show or hide the floating views held in FloatingViewRegistry. init
 * registers one lifecycle listener. That listener's start and stop callbacks move a
 * started-activity counter, and its resume callback stores the activity and reapplies each view's
 * display mode. Its stop callback then reconciles visibility once the counter or the finishing
 * flag shows the user has left. All state lives in this object and changes only inside those
 * callbacks.
 */
package com.torrelia.login

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 活动追踪器（单例）。
 * 职责：
 * - 跟踪当前 Activity 引用（使用弱引用避免内存泄漏）。
 * - 在 Activity 生命周期回调事件中更新 [FloatingViewRegistry] 中各悬浮视图的可见性。
 * - 维护一个已启动 Activity 计数，用于判断 App 是否处于前台。
 */
object ActivityTracker {
    // 弱引用指向当前仍在前台的 Activity
    private var currentActivityRef: WeakReference<Activity>? = null

    // 已启动但尚未停止的 Activity 数量（用于判断是否在前台）
    private var startedCount = 0
    
    // 应用 Application 引用
    lateinit var application: Application

    /**
     * 根据已启动 Activity 计数判断 App 是否处于前台
     */
    val isInForeground: Boolean
        get() = startedCount > 0

    /**
     * 返回当前 Activity 实例（如果存在），否则返回 null。
     */
    fun getCurrentActivity(): Activity? = currentActivityRef?.get()

    /**
     * 保存 Application 并注册 Activity 生命周期 callback。
     */
    fun init(application: Application) {
        // Call this once: each call registers another listener, so a second call would count every
        // start and stop twice.
        this.application = application
        // 注册 lifecycle callbacks
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    /**
     * 内部方法：设置指定悬浮视图的显示状态。
     */
    private fun applyTrackingState(visible: Boolean, key: String) {
        FloatingViewRegistry.setVisible(visible, key)
    }

    /**
     * Activity 进入前台时刷新视图可见性
     */
    private fun refreshTrackingForActivity(activity: Activity) {
        // Views whose config uses no activity filter and whose mode is neither CURRENT_ACTIVITY
        // nor BACKGROUND keep whatever visibility they already had.
        for ((key, floatingView) in FloatingViewRegistry.views) {
            val config = floatingView.config
            
            // CURRENT_ACTIVITY 模式不在此处理
            if (config.displayMode == DisplayMode.CURRENT_ACTIVITY) {
                continue
            }
            
            if (config.displayMode == DisplayMode.BACKGROUND) {
                applyTrackingState(false, key)
                continue
            }
            
            // 启用 Activity 过滤时根据排除列表更新可见性
            if (config.usesActivityFilter()) {
                // Compares the fully qualified class name, so an exclusion entry must match
                // componentName.className exactly; an activity listed there hides the view and any
                // other activity shows it.
                val isVisible = !config.excludedActivities.contains(activity.componentName.className)
                applyTrackingState(isVisible, key)
            }
        }
    }

    /**
     * Activity 停止时同步悬浮视图的显示状态
     */
    private fun syncTrackingWithActivity(activity: Activity) {
        // 仍在前台且 Activity 未结束时无需处理
        if (!activity.isFinishing && isInForeground) {
            return
        }
        
        // Example: going from activity A to B, B starts before A stops, so the counter is still 1
        // when A stops and this loop is reached only if A is finishing.
        for ((key, floatingView) in FloatingViewRegistry.views) {
            // Activity 结束时处理依附于其窗口的悬浮视图
            if (activity.isFinishing) {
                val token = floatingView.layoutParams.token
                if (token != null && token == activity.window?.decorView?.windowToken) {
                    FloatingViewRegistry.setVisible(true, key)
                }
            }
            val config = floatingView.config
            // 退到后台时，根据模式切换显示
            if (!isInForeground && floatingView.config.displayMode != DisplayMode.CURRENT_ACTIVITY) {
                // After leaving the foreground (counter back to 0, e.g. after Home), a view stays
                // visible only when its mode is not FOREGROUND and it uses the activity filter;
                // FOREGROUND mode, or any mode without a filter, hides it.
                val isVisible = config.displayMode != DisplayMode.FOREGROUND && config.usesActivityFilter()
                applyTrackingState(isVisible, key)
            }
        }
    }

    /**
     * Activity 生命周期 callback 实现，用于在各生命周期节点维护当前 Activity 引用并同步悬浮视图显示状态。
     */
    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity?) {
            if (activity != null) {
                // 每次 onStart 增加计数
                startedCount++
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity != null) {
                // 释放上一个弱引用
                currentActivityRef?.clear()
                currentActivityRef = WeakReference(activity)
                // Runs on every resume, so returning from another activity or from the background
                // reapplies each view's mode for the activity now on top.
                refreshTrackingForActivity(activity)
            }
        }


        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivityStopped(activity: Activity?) {
            // The counter drops before syncTrackingWithActivity runs, so isInForeground there
            // already reflects this stop.
            if (activity != null) {
                // onStop 减少计数
                startedCount--
                syncTrackingWithActivity(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity?) {}
    }
}
