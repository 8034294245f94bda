package galreza.game.view;

/**
 * 游戏状态改变监听接口
 */
public interface OnStateListener {
    /**
     * 状态改变事件触发
     * @param state 改变之后的状态
     */
    void OnStateChanged(int state);
}
