package galreza.game.view;

/**
 * 道具变化监听接口
 */
public interface OnToolsChangeListener {
    /**
     * 提示变化事件触发函数
     * @param count 当前提示条数
     */
    void onTipChanged(int count);

    /**
     * 刷新变化事件触发函数
     * @param count 当前刷新条数
     */
    void onRefreshChanged(int count);
}
