package Plugins.Phone_Manager.com.telecom;

/**
 * Получатель ответа окна сообщения MessageBox.
 */
public interface InputListener {

	/**
	 * @param id    номер окна, заданный при его создании
	 * @param state 1 - OK, 0 - отмена
	 * @param text  текст окна (введённый, если окно с вводом)
	 */
	void onResult(int id, int state, String text);
}
