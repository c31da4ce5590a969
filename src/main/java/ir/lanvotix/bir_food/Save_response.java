/*
 * Process-wide holder for one response string, passed from one screen to the next; removeInstance
 * clears it and getInstance recreates it empty.
 */
package ir.lanvotix.bir_food;

public class Save_response {

    private static Save_response instance = new Save_response();
    private String response;

    public static Save_response getInstance(){
        if(instance==null){
            instance =new Save_response();
        }
        return instance;
    }

    public void removeInstance(){
        instance = null;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String res) {
        this.response = res;
    }


}
