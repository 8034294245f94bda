package galreza.game.view;

/**
 * 游戏用时变化监听接口
 */
public interface OnTimerListener {
    /**
     * 游戏时间触发函数
     * @param time 游戏当前时间
     */
    void onTimer(int time);
}
