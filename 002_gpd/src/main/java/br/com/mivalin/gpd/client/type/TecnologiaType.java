/*
 * Names each supported technology with a display label and answers, per constant, whether a
 * package is required through its own override of pacoteObrigatorio. All eleven constants
 * currently return false, so no technology demands a package. Callers read the label through
 * getDescricao and the rule through pacoteObrigatorio.
 */
package br.com.mivalin.gpd.client.type;

public enum TecnologiaType {
    /**
     * Labels may differ from constant names, for example DOTNET shows ".NET" and PROTOTIPO shows
     * "Protótipo".
     */
    DELPHI("Delphi") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    JAVA("JAVA") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    PHP("PHP") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    DOTNET(".NET") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    ETL("ETL") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    PROTOTIPO("Protótipo") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    BPMN("BPMN") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    MOBILE("MOBILE") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    VUE("VUE") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    REACT("REACT") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    },
    ANGULAR("ANGULAR") {
        @Override
        public boolean pacoteObrigatorio() {
            return false;
        }
    };

    /**
     * Final here, so the label cannot change after construction.
     */
    private final String descricao;

    public String getDescricao() {
        return descricao;
    }

    TecnologiaType(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Because this method is abstract, every new constant must supply its own body or the enum
     * will not compile.
     */
    public abstract boolean pacoteObrigatorio();
}
