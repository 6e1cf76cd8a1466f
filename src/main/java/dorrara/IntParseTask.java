package dorrara;

/**
 * Task chuyển đổi nội dung nhập thành số nguyên rồi gọi callback.
 */
public class IntParseTask implements Task {
    private final DialogScreen source;
    private final BaseScreen target;
    private final Callback callback;

    /**
     * @param source   màn hình dialog chứa giá trị
     * @param target   màn hình được đặt làm màn hình hiện tại
     * @param callback callback nhận giá trị số
     */
    public IntParseTask(DialogScreen source, BaseScreen target, Callback callback) {
        this.source = source;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run2() {
        int val = 0;
        try {
            val = Integer.parseInt(source.panel.getText());
        } catch (Exception e) {
            // giữ nguyên val = 0 nếu chuỗi không hợp lệ
        }
        Game.activeDialog = target;
        if (callback != null) {
            callback.onValue(val);
        }
    }
}
