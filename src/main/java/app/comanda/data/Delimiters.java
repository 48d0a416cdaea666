package app.comanda.data;

/**
 * Constantes de texto usadas no protocolo com o servidor.
 */
public abstract class Delimiters {

    /**
     * O número -1 como texto.
     */
    public static final String minusOne = String.valueOf(-1);

    /**
     * O caractere {@code °}, que separa os registros nas respostas do servidor.
     */
    public static final String degreeSign = String.valueOf((char) 176);

}
